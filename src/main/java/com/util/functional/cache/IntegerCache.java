package com.util.functional.cache;

public class IntegerCache {
}
