package com.game;

public class Definition {
}
