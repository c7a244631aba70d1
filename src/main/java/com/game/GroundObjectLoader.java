package com.game;

public class GroundObjectLoader {
}
