package com.game;

public class ComponentNotifier {
}
