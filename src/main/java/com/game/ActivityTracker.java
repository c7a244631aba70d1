package com.game;

public class ActivityTracker {
}
