package com.game;

public class CacheSourceBase {
}
