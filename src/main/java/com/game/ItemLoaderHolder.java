package com.game;

public class ItemLoaderHolder {
}
