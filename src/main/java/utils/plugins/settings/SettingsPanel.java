/*
 * Builds the plugin list in the constructor: it gathers the non-hidden plugins from PluginManager,
 * sorts them by name, and gives each a row through addPlugin. Each setting gets its widget from
 * field, which picks the widget by the getter's return type. The starting value comes from
 * invoking the getter on the plugin's config. Every change is written as a string through
 * PluginManager.setConfiguration, under the config group and the item's keyName.
 */
package utils.plugins.settings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

import ui.ClientUI;

import utils.Utils;
import utils.plugins.Plugin;
import utils.plugins.PluginConfigurationDescriptor;
import utils.plugins.PluginDescriptor;
import utils.plugins.PluginManager.PluginManager;
import utils.plugins.PluginPanel;
import utils.plugins.settings.config.Config;
import utils.plugins.settings.config.ConfigDescriptor;
import utils.plugins.settings.config.ConfigItem;
import utils.plugins.settings.config.ConfigSection;

/**
 * The plugin list of the side panel: every plugin that is not hidden, by name, with the box that
 * turns it on and off (its toggle button) and, under its "Settings" button, its config items as
 * plain fields in position order, each section's items under the section's name. A changed field
 * is stored through the plugin manager, which tells the plugin.
 */
public class SettingsPanel extends PluginPanel
{
	public static void createPlugin(ClientUI ui)
	{
		BufferedImage icon = Utils.loadImageResource(ClientUI.class, "panel_icon.png");
		ui.registerPlugin(icon, new SettingsPanel(), "Plugins", 0, -1);
	}

	SettingsPanel()
	{
		List<PluginConfigurationDescriptor> plugins = new ArrayList<>();
		for (Plugin plugin : PluginManager.getPlugins())
		{
			// A plugin that is not hidden must carry PluginDescriptor, because its name,
			// description and tags are read without a null check.
			PluginDescriptor descriptor = plugin.getClass().getAnnotation(PluginDescriptor.class);
			if (!plugin.isHidden())
			{
				plugins.add(new PluginConfigurationDescriptor(descriptor.name(), descriptor.description(), descriptor.tags(), plugin));
			}
		}
		// The comparison ignores case, so "apple" sorts before "Banana"; natural String order
		// would put "Banana" first, since capitals come before lowercase.
		plugins.sort(Comparator.comparing(PluginConfigurationDescriptor::getName, String.CASE_INSENSITIVE_ORDER));
		JPanel list = new JPanel();
		list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
		for (PluginConfigurationDescriptor entry : plugins)
		{
			addPlugin(list, entry);
		}
		JPanel top = new JPanel(new BorderLayout());
		// Placing the list NORTH lets its BoxLayout rows keep their preferred heights instead of
		// stretching to fill a tall viewport.
		top.add(list, BorderLayout.NORTH);
		JScrollPane scroll = new JScrollPane(top);
		scroll.setBorder(null);
		add(scroll, BorderLayout.CENTER);
	}

	// The rows keep the panel's width beside the list's scroll bar.
	@Override
	public Dimension getPreferredSize()
	{
		// With a 17-pixel scroll bar this asks for 242 pixels; a look and feel without that key
		// yields 0 and the plain 225.
		return new Dimension(PANEL_WIDTH + UIManager.getInt("ScrollBar.width"), super.getPreferredSize().height);
	}

	private static void addPlugin(JPanel list, PluginConfigurationDescriptor entry)
	{
		Plugin plugin = entry.getPlugin();
		JCheckBox toggle = new JCheckBox(entry.getName(), plugin.isEnabled());
		toggle.setToolTipText(entry.getDescription());
		plugin.setToggleButton(toggle);
		toggle.addActionListener(e -> plugin.toggle(toggle.isSelected()));
		FixedWidthPanel row = new FixedWidthPanel();
		row.setLayout(new BorderLayout());
		row.add(toggle, BorderLayout.CENTER);
		list.add(row);
		ConfigDescriptor descriptor = plugin.getConfigDescriptor();
		// A plugin without a config gets only its toggle row, with no Settings button.
		if (descriptor == null)
		{
			return;
		}
		FixedWidthPanel fields = new FixedWidthPanel();
		fields.setLayout(new GridLayout(0, 1));
		fields.setVisible(false);
		Map<String, ConfigSection> sections = descriptor.getSections();
		List<String> headings = new ArrayList<>();
		// The unnamed heading comes first, so items with no known section are listed above every
		// section heading.
		headings.add("");
		headings.addAll(sections.keySet());
		for (String heading : headings)
		{
			if (!heading.isEmpty())
			{
				JLabel label = new JLabel(sections.get(heading).name());
				label.setFont(label.getFont().deriveFont(Font.BOLD));
				label.setToolTipText(sections.get(heading).description());
				fields.add(label);
			}
			// Each heading rescans all items, so every item lands under exactly one heading and
			// keeps position order within it.
			for (Method method : descriptor.getItems())
			{
				ConfigItem item = method.getAnnotation(ConfigItem.class);
				// An item that names an undeclared section falls back to the unnamed group instead
				// of being dropped.
				String section = sections.containsKey(item.section()) ? item.section() : "";
				if (!item.hidden() && section.equals(heading))
				{
					FixedWidthPanel field = new FixedWidthPanel();
					field.setLayout(new BorderLayout());
					JLabel label = new JLabel(item.name());
					label.setToolTipText(item.description());
					field.add(label, BorderLayout.CENTER);
					// The field writes under the group's value and this item's keyName, for
					// example chatboxtransparency and transparency.
					field.add(field(plugin.getConfig(), method, descriptor.getGroup().value(), item), BorderLayout.EAST);
					fields.add(field);
				}
			}
		}
		JButton settings = new JButton("Settings");
		settings.setMargin(new Insets(0, 4, 0, 4));
		settings.addActionListener(e ->
		{
			fields.setVisible(!fields.isVisible());
			// Revalidating makes the BoxLayout redo its layout around the fields that were just
			// shown or hidden.
			list.revalidate();
		});
		row.add(settings, BorderLayout.EAST);
		list.add(fields);
	}

	private static Object value(Config config, Method method)
	{
		try
		{
			return method.invoke(config);
		}
		catch (ReflectiveOperationException e)
		{
			// Reflection errors, including exceptions thrown by the getter itself, surface
			// unchecked, so one failing getter aborts building the whole panel.
			throw new IllegalStateException(e);
		}
	}

	// A box for a boolean, a list for an enum, a button that opens a colour chooser for a colour,
	// and a text field, stored on Enter, for the others.
	private static JComponent field(Config config, Method method, String group, ConfigItem item)
	{
		String key = item.keyName();
		PluginManager manager = PluginManager.getSingleton();
		Class<?> type = method.getReturnType();
		if (type == boolean.class)
		{
			JCheckBox box = new JCheckBox("", (Boolean) value(config, method));
			box.addActionListener(e -> manager.setConfiguration(group, key, String.valueOf(box.isSelected())));
			return box;
		}
		if (type.isEnum())
		{
			JComboBox<Object> box = new JComboBox<>(type.getEnumConstants());
			box.setSelectedItem(value(config, method));
			box.addActionListener(e -> manager.setConfiguration(group, key, ((Enum<?>) box.getSelectedItem()).name()));
			return box;
		}
		if (type == Color.class)
		{
			JButton button = new JButton("    ");
			// The mask drops the alpha, so a translucent colour such as (0, 255, 255, 20) shows as
			// plain cyan on the button.
			button.setBackground(new Color(((Color) value(config, method)).getRGB() & 0xffffff));
			button.addActionListener(e ->
			{
				// Re-reads the current value on each click and lets the alpha be edited; the
				// result is stored as its signed ARGB int, e.g. opaque yellow as "-256".
				Color color = JColorChooser.showDialog(button, item.name(), (Color) value(config, method), true);
				// Cancelling returns null, which leaves both the stored value and the button
				// unchanged.
				if (color != null)
				{
					manager.setConfiguration(group, key, String.valueOf(color.getRGB()));
					button.setBackground(new Color(color.getRGB() & 0xffffff));
				}
			});
			return button;
		}
		// Ints, doubles, Keybinds and any other type reach this field through String.valueOf; the
		// text is passed to setConfiguration without parsing in this class.
		JTextField text = new JTextField(String.valueOf(value(config, method)), 6);
		text.addActionListener(e -> manager.setConfiguration(group, key, text.getText()));
		return text;
	}
}
