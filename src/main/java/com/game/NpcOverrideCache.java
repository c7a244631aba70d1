package com.game;

public class NpcOverrideCache {
}
