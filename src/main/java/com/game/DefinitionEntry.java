package com.game;

public class DefinitionEntry {
}
