package com.client.engine.shared.config;

public class ConfigState {
}
