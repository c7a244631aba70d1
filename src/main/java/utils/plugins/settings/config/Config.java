package utils.plugins.settings.config;

/**
 * Marker of a plugin's settings interface. PluginManager implements each one with a proxy whose
 * methods read the stored value of their ConfigItem key, or the default method's value.
 */
public interface Config
{
}
