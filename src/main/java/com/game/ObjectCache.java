package com.game;

public class ObjectCache {
}
