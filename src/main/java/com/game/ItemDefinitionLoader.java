package com.game;

public class ItemDefinitionLoader {
}
