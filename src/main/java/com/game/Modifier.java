package com.game;

public class Modifier {
}
