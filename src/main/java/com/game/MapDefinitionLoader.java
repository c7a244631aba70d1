package com.game;

public class MapDefinitionLoader {
}
