package utils;

/**
 * Sent to a plugin's onConfigChanged when one of its group's keys is set; the value is the
 * stored string.
 */
public class ConfigChanged
{
	private final String group;
	private final String key;
	private final String newValue;

	public ConfigChanged(String group, String key, String newValue)
	{
		this.group = group;
		this.key = key;
		// newValue is the string as stored. Listeners parse it themselves, unlike the typed config
		// getters.
		this.newValue = newValue;
	}

	public String getGroup()
	{
		return group;
	}

	public String getKey()
	{
		return key;
	}

	public String getNewValue()
	{
		return newValue;
	}
}
