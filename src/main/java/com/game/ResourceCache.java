package com.game;

public class ResourceCache {
}
