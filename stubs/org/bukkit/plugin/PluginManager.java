// Bukkit stand-in.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.bukkit.event.*;

public class PluginManager {
	public HashMap<Plugin, Listener> listeners = new HashMap<>();

	/**
	 * One listener per plugin; Bukkit keeps every one.
	 */
	public void registerEvents(Listener listener, Plugin plugin) { listeners.put(plugin, listener); }

	public void disablePlugin(Plugin plugin) { listeners.remove(plugin); }

	public void callEvent(Object event) throws Exception {
		for (Listener listener : listeners.values())
			for (Method m : listener.getClass().getMethods())
				if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event))
					m.invoke(listener, event);
	}
}
