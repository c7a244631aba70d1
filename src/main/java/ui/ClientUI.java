package ui;

import com.game.BlendMode;
import com.game.Sprite;
import com.game.ViewportManager;

import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import utils.plugins.PluginManager.PluginManager;
import utils.plugins.PluginPanel;
import utils.plugins.impl.zeah.ZeahConfig;

/**
 * The client's window: the game frame that GameShell creates, its title, and a side panel docked
 * to its right edge that holds the registered plugin panels, one tab each.
 */
public class ClientUI
{
	// The frame's title before any player name was added to it.
	private static String baseTitle;

	private final JTabbedPane sidePanel = new JTabbedPane(JTabbedPane.RIGHT);
	private JDialog sideWindow;

	public Frame getFrame()
	{
		return ViewportManager.frame;
	}

	/**
	 * Shows the logged-in name after the title while the Zeah "username in title" setting is on;
	 * an empty or null name leaves the plain title.
	 */
	public static void updateTitle(String name)
	{
		Frame frame = ViewportManager.frame;
		if (frame == null)
		{
			return;
		}
		// Taken once, from the first title seen, so later calls never append a second name.
		if (baseTitle == null)
		{
			baseTitle = frame.getTitle();
		}
		ZeahConfig config = (ZeahConfig) PluginManager.getSingleton().getConfig(ZeahConfig.class);
		boolean showName = name != null && !name.isEmpty() && config.usernameInTitle();
		frame.setTitle(showName ? baseTitle + " - " + name : baseTitle);
	}

	/**
	 * Drops the decoded sprites and the interfaces' cached sprites, so both are built again in
	 * the current theme.
	 */
	public static void resetSpritesAndInterfaces()
	{
		Sprite.spriteCache.clear();
		BlendMode.clearCaches();
	}

	/**
	 * Adds a panel to the side panel under its icon, with the name as tooltip. Tabs are kept in
	 * priority order (lowest first) unless a tab index of 0 or more places it.
	 */
	public void registerPlugin(BufferedImage icon, PluginPanel panel, String name, int priority, int tabIndex)
	{
		// Runs on the Swing event thread, where all changes to the tabs and the window happen; the
		// caller only queues it.
		SwingUtilities.invokeLater(() ->
		{
			// Stored on the panel so later insertions can compare against the priorities of
			// existing tabs.
			panel.putClientProperty(PRIORITY, priority);
			int index = tabIndex;
			// An index past the end, like a negative one, falls back to priority order.
			if (index < 0 || index > sidePanel.getTabCount())
			{
				index = 0;
				// Goes after every tab of equal or lower priority, so equal priorities keep the
				// order they came in. Every tab must carry the property, or unboxing throws.
				while (index < sidePanel.getTabCount() && (Integer) ((JComponent) sidePanel.getComponentAt(index)).getClientProperty(PRIORITY) <= priority)
				{
					index++;
				}
			}
			// A null icon leaves the tab without one; name becomes the tooltip.
			sidePanel.insertTab(null, icon == null ? null : new ImageIcon(icon), panel, name, index);
			showSidePanel();
		});
	}

	private static final String PRIORITY = "priority";

	// The side window follows the frame's right edge and height.
	private void showSidePanel()
	{
		Frame frame = getFrame();
		if (sideWindow == null)
		{
			// Created once, on the first registered panel.
			sideWindow = new JDialog(frame);
			sideWindow.setTitle("Plugins");
			// Showing the window does not take focus from the game frame.
			sideWindow.setAutoRequestFocus(false);
			sideWindow.add(sidePanel);
			if (frame != null)
			{
				// Added once, with the window, so each move is handled a single time.
				frame.addComponentListener(new ComponentAdapter()
				{
					@Override
					public void componentMoved(ComponentEvent e)
					{
						dock();
					}

					@Override
					public void componentResized(ComponentEvent e)
					{
						dock();
					}
				});
			}
		}
		// Packed again on each registration so the width fits the new tab; dock keeps that width
		// and takes the frame's height.
		sideWindow.pack();
		dock();
		sideWindow.setVisible(true);
	}

	private void dock()
	{
		Frame frame = getFrame();
		// The window may not exist yet, or there may be no frame.
		if (frame != null && sideWindow != null)
		{
			// Right of the frame at its top: a frame at x 100 and 765 wide puts the window at x
			// 865.
			sideWindow.setBounds(frame.getX() + frame.getWidth(), frame.getY(), sideWindow.getWidth(), frame.getHeight());
		}
	}
}
