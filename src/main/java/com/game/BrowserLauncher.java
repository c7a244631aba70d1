package com.game;

public class BrowserLauncher {
}
