package com.game;

public class ModelPartLoader {
}
