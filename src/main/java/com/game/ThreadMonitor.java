package com.game;

public class ThreadMonitor {
}
