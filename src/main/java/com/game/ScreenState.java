package com.game;

public class ScreenState {
}
