package com.game;

public class LayoutInfo {
}
