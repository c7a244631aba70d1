package com.lib.core.cache;

public class CacheRegistry {
}
