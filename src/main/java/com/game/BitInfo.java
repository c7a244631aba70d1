package com.game;

public class BitInfo {
}
