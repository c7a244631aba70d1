package com.game;

public class SharedPanel {
}
