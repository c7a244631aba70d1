package com.game;

public class DataTable {
}
