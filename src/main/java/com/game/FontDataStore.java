package com.game;

public class FontDataStore {
}
