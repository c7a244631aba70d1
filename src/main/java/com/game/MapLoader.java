package com.game;

public class MapLoader {
}
