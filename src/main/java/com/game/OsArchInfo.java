package com.game;

public class OsArchInfo {
}
