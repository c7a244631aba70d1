package com.game;

public class DefinitionData {
}
