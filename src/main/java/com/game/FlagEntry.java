package com.game;

public class FlagEntry {
}
