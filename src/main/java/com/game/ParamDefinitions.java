package com.game;

public class ParamDefinitions {
}
