package com.game;

public class ItemLoader {
}
