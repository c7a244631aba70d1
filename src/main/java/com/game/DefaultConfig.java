package com.game;

public class DefaultConfig {
}
