package com.game;

public class CustomContent {
}
