// Bukkit stand-in: loads the plug-in and right-clicks signs.
package org.bukkit;

import java.io.File;

import org.bukkit.block.*;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import web.WebStandIn;

/**
 * Doubles as its own plugin manager, unlike Bukkit's Server interface.
 */
public class Server extends PluginManager {
	public Player player = System.out::println;

	public PluginManager getPluginManager() { return this; }

	public JavaPlugin load(File folder) throws Exception {
		PluginDescriptionFile d = new Yaml().loadAs(getClass().getResourceAsStream("/plugin.yml"), PluginDescriptionFile.class);
		JavaPlugin plugin = (JavaPlugin) Class.forName(d.main).newInstance();
		plugin.server = this;
		plugin.description = d;
		plugin.dataFolder = new File(folder, d.name);
		plugin.file = new File(folder, d.name + ".jar");
		// Calls onEnable directly, with no onLoad.
		plugin.onEnable();
		return plugin;
	}

	public void click(String... lines) throws Exception {
		callEvent(new PlayerInteractEvent() {
			public Player getPlayer() { return player; }
			public Action getAction() { return Action.RIGHT_CLICK_BLOCK; }
			public Block getClickedBlock() { return () -> (Sign) () -> lines; }
		});
	}

	public static void main(String[] args) throws Exception {
		WebStandIn web = WebStandIn.start(new File("dbo"));
		Server server = new Server();
		server.load(new File("plugins"));
		for (String arg : args)
			server.click(arg.split("\\|"));
		Thread.sleep(1000);
		web.server.stop(0);
	}
}
