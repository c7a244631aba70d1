package com.game;

public class IdRemapTable {
}
