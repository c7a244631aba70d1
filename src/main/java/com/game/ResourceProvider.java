package com.game;

public class ResourceProvider {
}
