package com.game;

public class ArchiveCounter {
}
