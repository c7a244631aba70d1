package com.game;

public class StructDefinitions {
}
