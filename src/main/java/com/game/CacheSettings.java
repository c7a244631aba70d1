package com.game;

public class CacheSettings {
}
