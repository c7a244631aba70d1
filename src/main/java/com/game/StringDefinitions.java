package com.game;

public class StringDefinitions {
}
