package com.game;

public final class ClientFlags {
  public static boolean debugEnabled = true;
  public static int affiliateId;

  /**
   * Scrolls the open developer console on this tick's key presses: page up and down by a page,
   * the up and down arrows by a line.
   */
  public static void updateConsole() {
    for (int i = 0; i < com.rs.GameClient.keyPressCount * -1625219821; i++) {
      int code = com.rs.GameClient.pressedKeyEvents[i].getKeyCode();
      int step = code == 98 ? 15 : code == 99 ? -15 : code == 104 ? 1 : code == 105 ? -1 : 0;
      Console.scroll = Math.max(0, Math.min(99, Console.scroll + step));
    }
  }
}
