package com.game;

public class TypeCaches {
}
