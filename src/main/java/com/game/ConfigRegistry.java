package com.game;

public class ConfigRegistry {
}
