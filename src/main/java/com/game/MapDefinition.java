package com.game;

public class MapDefinition {
}
