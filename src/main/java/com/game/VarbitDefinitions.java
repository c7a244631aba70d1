package com.game;

public class VarbitDefinitions {
}
