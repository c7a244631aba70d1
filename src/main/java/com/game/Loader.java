package com.game;

public class Loader {
}
