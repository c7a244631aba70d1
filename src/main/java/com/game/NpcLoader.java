package com.game;

public class NpcLoader {
}
