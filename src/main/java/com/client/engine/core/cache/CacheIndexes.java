package com.client.engine.core.cache;

public class CacheIndexes {
}
