package com.game;

public class ComponentRedraw {
}
