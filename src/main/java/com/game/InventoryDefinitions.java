package com.game;

public class InventoryDefinitions {
}
