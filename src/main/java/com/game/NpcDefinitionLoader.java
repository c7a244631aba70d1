package com.game;

public class NpcDefinitionLoader {
}
