package com.game;

public class SeqDefinition {
}
