package com.game;

public class Handler {
}
