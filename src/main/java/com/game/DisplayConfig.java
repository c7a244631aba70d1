package com.game;

public class DisplayConfig {
}
