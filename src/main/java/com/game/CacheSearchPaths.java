package com.game;

public class CacheSearchPaths {
}
