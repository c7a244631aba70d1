package com.game;

public class SubWindowManager {
}
