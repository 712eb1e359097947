// Bukkit stand-in.
package org.bukkit.plugin;

import java.io.File;

/**
 * A class; Bukkit's is an interface.
 */
public class Plugin {
	public PluginDescriptionFile description;
	public File dataFolder;

	public File getDataFolder() { return dataFolder; }
	public PluginDescriptionFile getDescription() { return description; }
}
