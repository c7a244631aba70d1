package com.game;

public class SequenceDefinition {
}
