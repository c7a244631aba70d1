package com.game;

public class ObjectDefinition {
}
