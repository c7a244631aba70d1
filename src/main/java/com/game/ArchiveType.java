package com.game;

public class ArchiveType {
}
