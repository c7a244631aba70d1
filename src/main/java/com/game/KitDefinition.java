package com.game;

public class KitDefinition {
}
