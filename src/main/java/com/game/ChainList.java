package com.game;

public class ChainList {
}
