package com.game;

public class Interpolator {
}
