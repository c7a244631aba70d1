package com.game;

public class SecondaryNotifier {
}
