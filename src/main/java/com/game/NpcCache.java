package com.game;

public class NpcCache {
}
