package com.game;

public class HandlerCache {
}
