package com.game;

public class Shadow {
}
