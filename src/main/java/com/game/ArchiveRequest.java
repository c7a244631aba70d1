package com.game;

public class ArchiveRequest {
}
