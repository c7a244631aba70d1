package com.game;

public class StaticElementLoader {
}
