package com.game;

public class IntWrapper {
}
