package com.game;

public class LoadedEntry {
}
