package com.game;

public class ModelCache {
}
