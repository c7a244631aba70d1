package com.game;

public class ArchiveRegistry {
}
