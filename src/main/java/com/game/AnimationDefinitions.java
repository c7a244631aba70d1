package com.game;

public class AnimationDefinitions {
}
