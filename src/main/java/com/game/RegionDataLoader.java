package com.game;

public class RegionDataLoader {
}
