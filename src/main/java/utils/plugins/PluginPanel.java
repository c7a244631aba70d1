package utils.plugins;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * A panel of the client's side panel; ClientUI.registerPlugin shows it under its own tab.
 */
public class PluginPanel extends JPanel
{
	public static final int PANEL_WIDTH = 225;

	public PluginPanel()
	{
		super(new BorderLayout());
	}

	@Override
	public Dimension getPreferredSize()
	{
		// Only the width is fixed; the height follows the layout, so a panel can grow downward.
		return new Dimension(PANEL_WIDTH, super.getPreferredSize().height);
	}
}
