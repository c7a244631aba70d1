/*
 * Declares an empty public class: no fields, no methods, only the implicit constructor.
 */
package com.game;

public class CacheBlock {
}
