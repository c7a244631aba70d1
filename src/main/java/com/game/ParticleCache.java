package com.game;

public class ParticleCache {
}
