package com.util.cache;

public class CacheRecord {
}
