/*
 * Shows a server broadcast as text lines above the chatbox and moves the private-message layers to
 * make room. setBroadcast stores the message, wrapped to CHATBOX_WIDTH pixels when it is too wide.
 * currentBroadcast and chatboxNorthBorder then drive the drawing in drawAfterInterfaces and the
 * hover test in buildContextMenuActions. Hovering adds a dismiss entry and, if an action was set,
 * an action entry. interceptButtonClick turns these into server commands by option index 1347 or
 * 1346.
 */
package utils.plugins.impl;

import com.rs.NpcType;
import com.rs.GameClient;
import com.game.ClientCommands;
import com.game.EntityLookup;
import com.game.MenuEntries;
import com.game.MenuOption;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;

import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;
import utils.plugins.PluginManager.PluginManager;

@PluginDescriptor(
		name = "Broadcasts",
		description = "Show broadcasts from the server.",
		tags = {"broadcasts", "overlay"}
)
public class BroadcastPlugin extends Plugin
{
	// Lines run bottom to top, so index 0 is drawn lowest; null means there is no broadcast.
	public static String[] currentBroadcast = null;
	public static int CHATBOX_WIDTH = 488;
	private static String action = null;
	private static int chatboxNorthBorder = 0;
	
	public static
	void setBroadcast(String message, String action)
	{
		if(action != null)
			if(action.isEmpty())
				action = null;
		
		// An empty message, or one ending in "null" in any letter case, clears the broadcast.
		if(message.isEmpty() || message.toLowerCase().endsWith("null")) {
			currentBroadcast = null;
			setPrivateMessageOffset(0);
			return;
		}
		
		BroadcastPlugin.action = action;
		if(GameClient.getFont() != null && GameClient.getFont().width(message) >= CHATBOX_WIDTH) {
			ArrayList<String> broadcast = new ArrayList<>();
			int start = 0;
			int end = 2;
			// Grows the span [start,end) one character at a time. Once it is wider than
			// CHATBOX_WIDTH, it backs up to the last space or hyphen (or to one character before
			// end if there is none) and emits that line. It then resumes three characters past the
			// cut, so the separator starts the next line.
			while(end < message.length()) {
				if(GameClient.getFont().width(message.substring(start, end)) > CHATBOX_WIDTH) {
					int breakIndex = end;
					while (breakIndex > start && message.charAt(breakIndex) != ' ' && message.charAt(breakIndex) != '-') {
						breakIndex --;
					}
					if (breakIndex <= start) {
						breakIndex = end - 1;
					}
					end = breakIndex;
					broadcast.add(message.substring(start, end));
					start = end;
					end += 2;
				}
				end ++;
			}
			
			broadcast.add(message.substring(start, Math.min(end, message.length())));
			// Reversed so the first text line gets the highest index and is drawn topmost.
			Collections.reverse(broadcast);
			currentBroadcast = broadcast.toArray(new String[0]);
			// 14 px per line plus 2, so three lines give 44.
			setPrivateMessageOffset((12 + 2) * currentBroadcast.length + 2);
		} else {
			currentBroadcast = new String[] {message};
			setPrivateMessageOffset(12 + 4);
		}
	}
	
	private static
	void setPrivateMessageOffset(int offset)
	{
		NpcType pmFixedComponent = EntityLookup.getById(35913753);
		if(pmFixedComponent.getY() != offset) {
			pmFixedComponent.setPosition(pmFixedComponent.getX(), offset);
		}

		NpcType pmResizableComponent = EntityLookup.getById(48889880);
		// The resizable layer ignores the passed offset; a border at 400 with two lines gives
		// 400-8-28-70 = 294.
		offset = (chatboxNorthBorder) - 8 - ((currentBroadcast == null ? 0 : currentBroadcast.length) * (12 + 2)) - 70;
		if(pmResizableComponent.getY() != offset) {
			pmResizableComponent.setPosition(pmResizableComponent.getX(), offset);
		}
	}
	
	@Override
	public void startUp() throws Exception
	{
		if(currentBroadcast == null) {
			setPrivateMessageOffset(0);
		} else {
			setPrivateMessageOffset((12 + 2) * currentBroadcast.length + 2);
		}
	}
	
	@Override
	public void shutDown() throws Exception
	{
		setPrivateMessageOffset(0);
	}
	
	private boolean hovered = false;
	
	@Override
	public
	boolean buildContextMenuActions(int mouseX, int mouseY)
	{
		if(currentBroadcast == null) return true;
		
		// The result is kept so that drawAfterInterfaces can draw the lines white while they are
		// hovered.
		hovered = 	mouseX >= 10 &&
					mouseX <= CHATBOX_WIDTH &&
					mouseY >= (chatboxNorthBorder - 8) - (currentBroadcast.length * (12 + 2)) &&
					mouseY <= (chatboxNorthBorder - 8);
		if(hovered) {
			MenuEntries.addMenuEntry("Dismiss <col=ff981f>Broadcast", "", 37, 1347, -1, 0L, 0, 0, true, false, 0L, true);
			if(action != null)
				MenuEntries.addMenuEntry(action, "", 37, 1346, -1, 0L, 0, 0, true, false, 0L, false);
		}
		
		return super.buildContextMenuActions(mouseX, mouseY);
	}
	
	@Override
	public boolean interceptButtonClick(MenuOption contextMenuOption, int clickX, int clickY, int dstX, int dstY, int optionIndex, int interactionTypeIndex, long interactionHash, int interfaceId, int componentId)
	{
		if (optionIndex == 1346)
		{
			ClientCommands.runCommand("broadcastclick");
			return true;
		} else if(optionIndex == 1347) {
			ClientCommands.runCommand("dismissbroadcast");
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void drawAfterInterfaces()
	{
		Point northChatBorder = PluginManager.getChatboxNorthBorder();
		chatboxNorthBorder = northChatBorder != null ? northChatBorder.y : 0;
		// Runs every frame before the early return, so the layers follow the chatbox even when the
		// plugin is disabled or there is no broadcast.
		setPrivateMessageOffset((12 + 2) * (currentBroadcast == null ? 0 : currentBroadcast.length) + 2);
		
		if(northChatBorder == null || !isEnabled() || currentBroadcast == null) return;
		
		// Re-checked only while set, so the mouse leaving clears it, but only
		// buildContextMenuActions sets it.
		if(hovered) {
			final int mouseX = com.game.Globals.mouse.getMouseX();
			final int mouseY = com.game.Globals.mouse.getMouseY();
			hovered = 	mouseX >= 10 &&
					mouseX <= CHATBOX_WIDTH &&
					mouseY >= (chatboxNorthBorder - 8) - (currentBroadcast.length * (12 + 2)) &&
					mouseY <= (chatboxNorthBorder - 8);
		}
		
		for(int i = 0; i < currentBroadcast.length; i ++) {
			GameClient.getRenderer().drawLeft(("<shad=0>" + currentBroadcast[i]), 10, (northChatBorder.y - 8) - (i * (12 + 2)), hovered ? Color.WHITE.getRGB() : Color.YELLOW.getRGB(), 1);
		}
		
		super.drawAfterInterfaces();
	}
}
