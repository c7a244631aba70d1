package com.game;

public class SkyboxDefinitions {
}
