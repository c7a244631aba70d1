package com.game;

public class HandlerRegistry {
}
