package com.game;

public class RendererLoader {
}
