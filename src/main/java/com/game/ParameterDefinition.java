package com.game;

public class ParameterDefinition {
}
