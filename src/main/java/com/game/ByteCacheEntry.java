package com.game;

public class ByteCacheEntry {
}
