package com.game;

public class BulkDefinition {
}
