/*
 * Declares the Yell Messages toggle by descriptor only; no behaviour beyond Plugin.
 */
package utils.plugins.impl;

import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;

@PluginDescriptor(name = "Yell Messages", description = "Toggle yell messages.", tags = {"hide", "yell", "messages"} )
public class YellMessagesPlugin extends Plugin {
}
