package com.game;

public class IndexData {
}
