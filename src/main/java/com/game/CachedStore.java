package com.game;

public class CachedStore {
}
