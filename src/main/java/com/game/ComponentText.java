package com.game;

public class ComponentText {
}
