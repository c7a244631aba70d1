package com.game;

public class RenderStateCache {
}
