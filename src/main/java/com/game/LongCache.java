package com.game;

public class LongCache {
}
