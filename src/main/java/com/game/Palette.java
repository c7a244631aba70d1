package com.game;

/**
 * The base of the colours NpcPatcher gives to recoloured pets.
 */
public class Palette {
    public static int baseColor;
}
