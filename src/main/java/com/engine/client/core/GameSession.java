package com.engine.client.core;

public class GameSession {
}
