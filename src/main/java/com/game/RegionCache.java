package com.game;

public class RegionCache {
}
