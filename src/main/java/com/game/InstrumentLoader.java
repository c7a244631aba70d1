package com.game;

public class InstrumentLoader {
}
