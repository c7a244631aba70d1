package com.game;

public class RenderCache {
}
