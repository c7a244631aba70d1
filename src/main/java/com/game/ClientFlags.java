package com.game;

public final class ClientFlags {
  public static boolean debugEnabled = true;
}
