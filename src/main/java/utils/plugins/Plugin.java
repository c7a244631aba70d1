package utils.plugins;

import com.game.ClientCommands;
import com.game.Actor;
import com.rs.GameClient;
import com.game.EquipmentModelCache;
import com.game.MenuOption;

import java.awt.event.KeyEvent;

import javax.swing.JToggleButton;

import utils.ConfigChanged;
import utils.plugins.PluginManager.PluginManager;
import utils.plugins.settings.config.Config;
import utils.plugins.settings.config.ConfigDescriptor;

/**
 * Base class for plugins. Every hook defaults to a no-op or a fixed result, so subclasses override
 * only what they need.
 */
public abstract class Plugin implements Config
{

	private JToggleButton toggleButton = null;

	private Config config = null;

	public ConfigDescriptor configDescriptor = null;

	/**
	 * Read from the PluginDescriptor annotation during construction, so every concrete subclass
	 * must carry that annotation; without it getAnnotation returns null and construction throws.
	 */
	boolean enabled = getDefaultValue();

	public void setToggleButton(JToggleButton toggleButton)
	{
		this.toggleButton = toggleButton;
	}

	/**
	 * Get the configuration associated with this plugin and build its descriptor
	 */
	public <T> T buildConfigDescriptor(Class<? extends Config> clazz)
	{
		// The cast is unchecked. The caller's T must match the config type registered for clazz,
		// or a ClassCastException appears where the result is used.
		T conf = (T) PluginManager.getSingleton().getConfig(clazz);
		setConfig((Config) conf);
		// The descriptor is built from the same instance stored by setConfig, so getConfig and
		// getConfigDescriptor describe one object.
		configDescriptor = PluginManager.getSingleton().getConfigDescriptor((Config) conf);
		return conf;
	}

	public int draw(int offsetX, int offsetY)
	{
		return 0;
	}

	/**
	 * What to execute on startup
	 *
	 * @throws Exception
	 */
	public void startUp() throws Exception
	{
	}

	public void updateServerPreference(boolean enabled)
	{
		// The command is the simple class name, a space, then 1 or 0, e.g. "MyPlugin 1" when
		// enabling.
		ClientCommands.sendCommand(getClass().getSimpleName() + " " + (enabled ? 1 : 0));
	}

	/**
	 * What to execute on shutdown
	 *
	 * @throws Exception
	 */
	public void shutDown() throws Exception
	{
	}

	public void resetConfiguration()
	{
	}

	public void onConfigChanged(ConfigChanged event)
	{
	}

	public void drawSceneOverlay(int screenX, int screenY)
	{
	}

	public void drawAfterEntities()
	{
	}

	public void drawEntityOverlay(Actor entity, int screenX, int screenY)
	{
	}

	/**
	 * Get the name of this plugin
	 */
	public String getName()
	{
		return ((PluginDescriptor) (getClass().getAnnotation(PluginDescriptor.class))).name();
	}

	public boolean getDefaultValue()
	{
		return ((PluginDescriptor) (getClass().getAnnotation(PluginDescriptor.class))).enabledByDefault();
	}

	public boolean isDeveloperPlugin()
	{
		return ((PluginDescriptor) (getClass().getAnnotation(PluginDescriptor.class))).developerPlugin();
	}

	public boolean isHidden()
	{
		return ((PluginDescriptor) (getClass().getAnnotation(PluginDescriptor.class))).hidden();
	}

	/**
	 * Returns whether this plugin is currently enabled
	 */
	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Turn this plugin on or off
	 */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		// startUp or shutDown runs here only once a toggle button is attached. Before that, only
		// the flag and the manager are updated.
		if (toggleButton != null)
		{
			toggleButton.setSelected(enabled);

			try
			{
				if (enabled)
				{
					startUp();
				}
				else
				{
					shutDown();
				}
			}
			catch (Exception e)
			{
				// Failures are printed and swallowed, so the manager is still told the new state
				// below.
				e.printStackTrace();
			}
		}

		PluginManager.updatePluginEnabled(this);
	}

	public void toggle(boolean enabled)
	{
		// Hidden plugins can be toggled only when rights equal 2. Otherwise the call returns with
		// nothing changed.
		if (isHidden() && GameClient.getPlayerRights() != 2)
		{
			return;
		}

		setEnabled(enabled);
		// With server preference on, startUp or shutDown runs again and the preference is then
		// sent. If that call throws, the preference is not sent.
		if (GameClient.isServerPreferenceEnabled())
		{
			if (enabled)
			{
				try
				{
					startUp();
					updateServerPreference(true);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}

				return;
			}

			try
			{
				shutDown();
				updateServerPreference(false);
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
			}
		}
	}

	public JToggleButton getToggleButton()
	{
		return toggleButton;
	}

	public boolean interceptButtonClick(MenuOption contextMenuOption, int clickX, int clickY, int dstX, int dstY, int optionIndex, int interactionTypeIndex, long interactionHash, int interfaceId, int componentId)
	{
		return false;
	}

	public void onInteractingEntityChange(Actor entity, Actor newInteractingEntity)
	{
	}

	public void drawOverlayUnderInterfaces()
	{
	}

	public void drawOverlayAlwaysOnTop()
	{
	}

	/**
	 * Get what the render priority of this plugin draw calls should be
	 */
	public int getRenderPriority()
	{
		return 0;
	}

	public void drawAfterInterfaces()
	{
	}

	public void onSkillUpdate(int skillId, int xp, int currentLevel, int maxLevel)
	{
	}

	public boolean buildContextMenuActions(int mouseX, int mouseY)
	{
		return true;
	}

	public boolean buildEntityContextMenuActions(Actor entity, boolean top)
	{
		return true;
	}

	/**
	 * Sometimes plugins are able to safely bypass the 'do not render while
	 * interface is open' conditions, some overlays will want to stay on top of
	 * the bank screen, etc.
	 */
	public boolean drawsWhileCentralInterfaceOpen()
	{
		return false;
	}

	public boolean keyPressed(KeyEvent evt)
	{
		return false;
	}

	public boolean keyReleased(KeyEvent evt)
	{
		return false;
	}

	public void onMapLoad()
	{
	}

	public void onItemContainerUpdate(long containerKey, EquipmentModelCache container)
	{
	}

	public void preGameRenderHook()
	{
	}

	public Config getConfig()
	{
		return config;
	}

	public void setConfig(Config config)
	{
		this.config = config;
	}

	public ConfigDescriptor getConfigDescriptor()
	{
		return configDescriptor;
	}
}
