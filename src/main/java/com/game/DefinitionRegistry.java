package com.game;

public class DefinitionRegistry {
}
