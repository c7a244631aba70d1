package com.game;

public class ParamSet {
}
