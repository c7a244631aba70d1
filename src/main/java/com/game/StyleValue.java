package com.game;

public class StyleValue {
}
