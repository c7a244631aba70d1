package com.game;

public class PulseEvent {
}
