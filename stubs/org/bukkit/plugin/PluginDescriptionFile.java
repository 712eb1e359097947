// Bukkit stand-in.
package org.bukkit.plugin;

public class PluginDescriptionFile {
	/**
	 * Public fields, unlike Bukkit's.
	 */
	public String name, version, main;

	public String getName() { return name; }
	public String getVersion() { return version; }
}
