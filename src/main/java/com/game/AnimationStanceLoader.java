package com.game;

public class AnimationStanceLoader {
}
