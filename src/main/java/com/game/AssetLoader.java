package com.game;

public class AssetLoader {
}
