package com.game;

public class ShakeState {
}
