package com.game;

public class MapArchives {
}
