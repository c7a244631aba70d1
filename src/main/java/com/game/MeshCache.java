package com.game;

public class MeshCache {
}
