package com.game;

public class RendererFactory {
}
