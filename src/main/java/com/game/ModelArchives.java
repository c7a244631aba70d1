package com.game;

public class ModelArchives {
}
