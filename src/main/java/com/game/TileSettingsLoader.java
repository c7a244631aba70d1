package com.game;

public class TileSettingsLoader {
}
