package com.game;

public class TimedEntry {
}
