package com.game;

public class GameEvent {
}
