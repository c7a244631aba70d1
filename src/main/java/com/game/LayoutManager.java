package com.game;

public class LayoutManager {
}
