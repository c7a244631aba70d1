package com.game;

public class CharCheck {
}
