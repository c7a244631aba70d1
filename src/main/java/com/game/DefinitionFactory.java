package com.game;

public class DefinitionFactory {
}
