package utils.plugins.settings.config;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * What a config interface declares: its group, its sections (by the name that items give as their
 * section) and its items (each with the method that reads it), in position order.
 */
public class ConfigDescriptor
{
	private final ConfigGroup group;
	/**
	 * Keys are the names items give as their section. An item whose section is missing here is
	 * listed with the unsectioned items.
	 */
	private final Map<String, ConfigSection> sections;
	/**
	 * Each method's ConfigItem supplies the key, label and section.
	 */
	private final List<Method> items;

	public ConfigDescriptor(ConfigGroup group, Map<String, ConfigSection> sections, List<Method> items)
	{
		this.group = group;
		this.sections = sections;
		this.items = items;
	}

	public ConfigGroup getGroup()
	{
		return group;
	}

	public Map<String, ConfigSection> getSections()
	{
		return sections;
	}

	/**
	 * The methods carrying a ConfigItem.
	 */
	public List<Method> getItems()
	{
		return items;
	}
}
