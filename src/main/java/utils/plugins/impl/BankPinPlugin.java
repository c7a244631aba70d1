/*
 * Turns digit key presses into PIN entries. When interface 13 is open and the plugin is enabled,
 * keyPressed sends each top-row or numpad digit to the server as a "pininput" client command.
 * keyReleased gives the same yes/no answer, so both halves of a keystroke count as handled. The
 * overlay hook locks the chat with one of two messages, chosen from the pinning flag and whether
 * interface 759 is open.
 */
package utils.plugins.impl;

import com.game.SceneUtils;
import com.game.ClientCommands;

import java.awt.event.KeyEvent;

import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;
import utils.plugins.impl.wasd.KeyRemappingPlugin;

@PluginDescriptor(
		name = "Bank Pin",
		description = "Input bank pin with number keys",
		tags = {"Bank", "pin", "number", "keys"}
)

public class BankPinPlugin extends Plugin
{
	// Read by drawOverlayAlwaysOnTop to choose which chat-lock message to show.
	public static boolean pinning = false;
	
	public void pinInput(int num)
	{
		ClientCommands.runCommand("pininput " + num);
	}
	
	@Override
	public boolean keyPressed(KeyEvent evt)
	{
		final boolean pinOpen = SceneUtils.isOpen(13);
		final boolean numKey = evt.getKeyCode() >= KeyEvent.VK_0 && evt.getKeyCode() <= KeyEvent.VK_9 ||
							evt.getKeyCode() >= KeyEvent.VK_NUMPAD0 && evt.getKeyCode() <= KeyEvent.VK_NUMPAD9;
		
		final boolean pinInput = pinOpen && isEnabled() && numKey;
		if(pinInput) {
			// getKeyChar gives the typed digit as a char, and parsing it yields 0-9, so pressing 7
			// sends "pininput 7".
			pinInput(Integer.parseInt(evt.getKeyChar() + ""));
		}
		evt.consume();
		return pinInput;
	}
	
	@Override
	public boolean keyReleased(KeyEvent evt)
	{
		final boolean pinOpen = SceneUtils.isOpen(13);
		final boolean numKey = evt.getKeyCode() >= KeyEvent.VK_0 && evt.getKeyCode() <= KeyEvent.VK_9 ||
							   evt.getKeyCode() >= KeyEvent.VK_NUMPAD0 && evt.getKeyCode() <= KeyEvent.VK_NUMPAD9;
		evt.consume();
		return pinOpen && isEnabled() && numKey;
	}
	
	@Override
	public boolean drawsWhileCentralInterfaceOpen()
	{
		return true;
	}
	
	@Override
	public void drawOverlayAlwaysOnTop()
	{
		boolean pinOpen = SceneUtils.isOpen(759);
		
		if(!pinning && pinOpen) {
			KeyRemappingPlugin.lockChat("Enter PIN");
		} else if(pinning && !pinOpen) {
			KeyRemappingPlugin.lockChat("ended pinning");
		}
	}
	
	@Override
	public void shutDown() throws Exception
	{
	
	}
	
	@Override
	public void startUp() throws Exception
	{
	
	}
}
