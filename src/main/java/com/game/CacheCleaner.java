package com.game;

public class CacheCleaner {
}
