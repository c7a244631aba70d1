package com.game;

public class SkyboxLoader {
}
