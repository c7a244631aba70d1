package com.game;

public class LoadingBackground {
}
