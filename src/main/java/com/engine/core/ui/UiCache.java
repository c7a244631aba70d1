package com.engine.core.ui;

public class UiCache {
}
