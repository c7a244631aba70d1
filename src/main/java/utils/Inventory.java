package utils;

import com.game.EquipmentModelCache;
import com.game.LogWriter;

/**
 * The local player's inventory, read from the client's item container 93.
 */
public final class Inventory
{
	private static final int CONTAINER_KEY = 93;

	private Inventory()
	{
	}

	/**
	 * True when the inventory holds at least one of the item.
	 */
	public static boolean has(int itemId)
	{
		EquipmentModelCache container = LogWriter.lookupByKey(CONTAINER_KEY, false);
		if (container == null || container.modelIds == null)
		{
			return false;
		}
		for (int i = 0; i < container.modelIds.length; i++)
		{
			// A slot counts only while its defaultIds entry is above zero. With no defaultIds
			// array, or no entry for this slot, the id alone decides.
			if (container.modelIds[i] == itemId && (container.defaultIds == null || i >= container.defaultIds.length || container.defaultIds[i] > 0))
			{
				return true;
			}
		}
		return false;
	}
}
