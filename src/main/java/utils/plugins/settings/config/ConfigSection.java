package utils.plugins.settings.config;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A heading of a config interface; it marks the constant that items name in their section.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@Documented
public @interface ConfigSection
{
	/**
	 * Shown in bold above the section's items, with description as the label's tooltip.
	 */
	String name();

	String description();

	int position();
}
