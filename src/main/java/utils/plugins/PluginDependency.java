package utils.plugins;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A plugin that must be loaded before the annotated one; several are gathered in
 * PluginDependencies.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Repeatable(PluginDependencies.class)
public @interface PluginDependency
{
	/**
	 * The plugin class that must load first. The annotation is kept at runtime so it can be read
	 * through reflection.
	 */
	Class<? extends Plugin> value();
}
