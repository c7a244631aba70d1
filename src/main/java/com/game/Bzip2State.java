package com.game;

public class Bzip2State {
}
