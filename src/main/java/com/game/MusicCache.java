package com.game;

public class MusicCache {
}
