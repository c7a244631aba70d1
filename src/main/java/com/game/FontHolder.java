package com.game;

public class FontHolder {
}
