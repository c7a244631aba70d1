/*
 * Declares the notifications plugin entry with only its descriptor; the class body is empty.
 */
package utils.plugins.impl;

import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;

@PluginDescriptor(
		name = "Disable Notifications",
		description = "Disables in-game notifications.",
		tags = {"notifications"}
)
public class NotificationsPlugin extends Plugin
{}
