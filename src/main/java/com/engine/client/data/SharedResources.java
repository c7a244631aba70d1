package com.engine.client.data;

public class SharedResources {
}
