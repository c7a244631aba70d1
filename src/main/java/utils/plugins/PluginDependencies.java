/*
 * Annotation kept at runtime and allowed only on types, listing a plugin class's dependencies.
 */
package utils.plugins;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
public @interface PluginDependencies
{
	/**
	 * Named value, so the list can be written without an element name.
	 */
	PluginDependency[] value();
}
