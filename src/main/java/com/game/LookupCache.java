package com.game;

public class LookupCache {
}
