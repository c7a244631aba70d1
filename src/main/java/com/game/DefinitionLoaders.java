package com.game;

public class DefinitionLoaders {
}
