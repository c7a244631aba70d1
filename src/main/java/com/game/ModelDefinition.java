package com.game;

public class ModelDefinition {
}
