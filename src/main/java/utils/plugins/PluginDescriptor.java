package utils.plugins;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Name, description and tags of a plugin, with its default state; Plugin reads it at runtime, so
 * every concrete plugin carries it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
public @interface PluginDescriptor
{
	/**
	 * The name has no default, so every use of the annotation must give one.
	 */
	String name();

	/**
	 * The description and tags are empty unless given.
	 */
	String description() default "";

	String[] tags() default {};

	boolean enabledByDefault() default true;

	/**
	 * Hidden plugins are left out of the plugin list and only rights 2 may toggle them.
	 */
	boolean hidden() default false;

	boolean developerPlugin() default false;
}
