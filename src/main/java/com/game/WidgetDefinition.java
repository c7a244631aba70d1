package com.game;

public class WidgetDefinition {
}
