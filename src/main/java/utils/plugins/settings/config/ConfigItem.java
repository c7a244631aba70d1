package utils.plugins.settings.config;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One setting of a config interface: the method returns its value, keyName is the stored key.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Documented
public @interface ConfigItem
{
	/**
	 * Items left unset keep -1.
	 */
	int position() default -1;

	String keyName();

	String name();

	String description();

	boolean hidden() default false;

	/**
	 * Empty means no section. SettingsPanel treats an unknown name the same way.
	 */
	String section() default "";
}
