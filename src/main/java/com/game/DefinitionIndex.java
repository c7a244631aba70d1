package com.game;

public class DefinitionIndex {
}
