package com.game;

public class ByteCache {
}
