package com.game;

public class HitsplatDefinitions {
}
