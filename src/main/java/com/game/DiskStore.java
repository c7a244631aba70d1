package com.game;

public class DiskStore {
}
