package com.game;

public class NodeCache {
}
