package com.game;

public class ItemDefinitions {
}
