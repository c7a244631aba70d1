package com.game;

public class Palette {
}
