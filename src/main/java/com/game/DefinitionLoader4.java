package com.game;

public class DefinitionLoader4 {
}
