package com.game;

public class RenderHost {
}
