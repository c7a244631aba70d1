package com.game;

public class CharEntry {
}
