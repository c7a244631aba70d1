package com.game;

public class EnvironmentType {
}
