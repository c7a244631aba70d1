package com.game;

public class LongHashTable {
}
