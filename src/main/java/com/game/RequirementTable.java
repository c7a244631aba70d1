package com.game;

public class RequirementTable {
}
