package com.game;

public class GraphicDefinitions {
}
