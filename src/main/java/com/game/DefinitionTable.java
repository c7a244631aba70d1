package com.game;

public class DefinitionTable {
}
