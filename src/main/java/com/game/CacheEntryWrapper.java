package com.game;

public class CacheEntryWrapper {
}
