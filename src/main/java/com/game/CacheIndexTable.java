package com.game;

public class CacheIndexTable {
}
