package com.game;

public class CacheHolder {
}
