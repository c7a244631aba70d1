package com.game;

public class FontSlots {
}
