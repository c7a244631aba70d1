package utils.plugins.settings.config;

/**
 * What a config interface declares: its group.
 */
public class ConfigDescriptor
{
	private final ConfigGroup group;

	public ConfigDescriptor(ConfigGroup group)
	{
		this.group = group;
	}

	public ConfigGroup getGroup()
	{
		return group;
	}
}
