package com.game;

public class FontIds {
}
