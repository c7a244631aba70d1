package com.game;

public class WorldCache {
}
