package com.game;

public class Cache {
}
