package com.game;

public class OverlayDefinitions {
}
