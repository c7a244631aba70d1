package com.game;

public class GraphicDefinitionLoader {
}
