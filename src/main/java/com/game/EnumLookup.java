package com.game;

public class EnumLookup {
}
