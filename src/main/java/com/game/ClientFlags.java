package com.game;

public final class ClientFlags {
  public static boolean debugEnabled = true;
  public static int affiliateId;

  /** The open developer console's tick: its line editing, history and scrolling. */
  public static void updateConsole() {
    // All console handling lives in EntityDefinition; this class keeps no console state.
    EntityDefinition.handleConsoleInput();
  }
}
