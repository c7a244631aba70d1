package com.game;

public class LightDefinitions {
}
