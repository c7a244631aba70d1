package com.game;

public class StringNode {
}
