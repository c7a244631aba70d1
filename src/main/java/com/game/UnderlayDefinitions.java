package com.game;

public class UnderlayDefinitions {
}
