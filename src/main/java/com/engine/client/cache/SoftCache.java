package com.engine.client.cache;

public class SoftCache {
}
