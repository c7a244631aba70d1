package com.game;

public class CallbackDispatcher {
}
