package com.game;

public class ArchiveFile {
}
