package com.game;

public class CacheMetadata {
}
