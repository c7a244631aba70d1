package com.game;

public class CacheNode2 {
}
