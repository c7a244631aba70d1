package com.game;

public class UsageQueue {
}
