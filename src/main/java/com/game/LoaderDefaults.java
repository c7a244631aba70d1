package com.game;

public class LoaderDefaults {
}
