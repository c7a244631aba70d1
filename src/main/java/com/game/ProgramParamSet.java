package com.game;

public class ProgramParamSet {
}
