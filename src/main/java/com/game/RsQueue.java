package com.game;

public class RsQueue {
}
