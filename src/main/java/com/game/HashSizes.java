package com.game;

public class HashSizes {
}
