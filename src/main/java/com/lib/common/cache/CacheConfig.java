package com.lib.common.cache;

public class CacheConfig {
}
