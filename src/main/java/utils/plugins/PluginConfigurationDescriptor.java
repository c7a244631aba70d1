/*
 * Holds a plugin together with its display name, description and tags; the constructor stores each
 * argument as given, and the getters return the same references, including the same tags array.
 */
package utils.plugins;

public class PluginConfigurationDescriptor
{
	private final String name;
	private final String description;
	private final String[] tags;
	private final Plugin plugin;

	public PluginConfigurationDescriptor(String name, String description, String[] tags, Plugin plugin)
	{
		this.name = name;
		this.description = description;
		this.tags = tags;
		this.plugin = plugin;
	}

	public String getName()
	{
		return name;
	}

	public String getDescription()
	{
		return description;
	}

	public String[] getTags()
	{
		return tags;
	}

	public Plugin getPlugin()
	{
		return plugin;
	}

	/**
	 * Package-private and always false, so callers in this package treat this descriptor as having
	 * nothing to configure.
	 */
	boolean hasConfigurables()
	{
		return false;
	}
}
