package com.game;

public class DetachedEntry {
}
