package com.game;

public class ResourceArchives {
}
