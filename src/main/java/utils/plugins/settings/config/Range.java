package utils.plugins.settings.config;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Bounds of an int setting; PluginManager clamps stored values into them.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Documented
public @interface Range
{
	int min() default 0;

	/**
	 * The defaults admit any non-negative int, so with min left unset a negative value becomes 0.
	 */
	int max() default Integer.MAX_VALUE;
}
