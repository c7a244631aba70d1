package com.game;

public class DefinitionStore {
}
