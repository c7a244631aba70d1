package com.game;

public class RegionLoader {
}
