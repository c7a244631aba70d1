package com.game;

public class WidgetCache {
}
