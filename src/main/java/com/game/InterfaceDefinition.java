package com.game;

public class InterfaceDefinition {
}
