/*
 * java.util.function.Function with apply redeclared; any lambda from F to T fits.
 */
package com.util.functional;

import java.util.function.Function;

@FunctionalInterface
public interface Transformer<F, T> extends Function<F, T> {


	@Override
	T apply(F input);

}
