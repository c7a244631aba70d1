package com.game;

public class EntryQueue {
}
