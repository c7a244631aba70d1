package com.game;

public class DataInfo {
}
