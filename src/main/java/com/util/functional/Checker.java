/*
 * Predicate variant implemented through apply; the default test forwards to it.
 */
package com.util.functional;

import java.util.function.Predicate;

@FunctionalInterface
public interface Checker<T> extends Predicate<T> {
boolean apply(T input);


@Override
default boolean test(T input) {         return apply(input);                         }
     
     }
