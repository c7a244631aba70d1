package com.game;

public class EffectDefinition {
}
