package com.game;

public class Definitions {
}
