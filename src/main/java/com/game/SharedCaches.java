package com.game;

public class SharedCaches {
}
