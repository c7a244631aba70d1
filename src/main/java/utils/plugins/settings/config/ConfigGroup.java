package utils.plugins.settings.config;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The group name that a config interface's keys are stored under, e.g. "debug".
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
public @interface ConfigGroup
{
	/**
	 * Interfaces sharing this value also share the stored values of any keys they both declare.
	 */
	String value();
}
