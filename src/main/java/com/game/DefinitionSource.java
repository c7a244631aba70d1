package com.game;

public class DefinitionSource {
}
