package com.game;

public class RenderState {
}
