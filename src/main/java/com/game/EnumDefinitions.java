package com.game;

public class EnumDefinitions {
}
