package com.game;

public class LightDefinition {
}
