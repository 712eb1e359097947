// Bukkit stand-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin extends Plugin {
	public Server server;
	public File file;

	public abstract void onEnable();

	public Server getServer() { return server; }
	public File getFile() { return file; }
	/**
	 * Tied to registration, not Bukkit's enabled flag.
	 */
	public boolean isEnabled() { return server.listeners.containsKey(this); }
	public Logger getLogger() { return Logger.getLogger(description.name); }
}
