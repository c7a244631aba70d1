package com.game;

public class ReflectionTable {
}
