package com.game;

public class MenuCache {
}
