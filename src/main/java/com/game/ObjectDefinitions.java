package com.game;

public class ObjectDefinitions {
}
