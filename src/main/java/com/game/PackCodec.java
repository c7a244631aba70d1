package com.game;

public class PackCodec {
}
