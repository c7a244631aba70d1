package com.game;

public class EquipmentCache {
}
