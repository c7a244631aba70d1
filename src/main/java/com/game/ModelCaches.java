package com.game;

public class ModelCaches {
}
