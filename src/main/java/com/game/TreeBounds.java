package com.game;

public class TreeBounds {
}
