package com.game;

public class HeadbarDefinitions {
}
