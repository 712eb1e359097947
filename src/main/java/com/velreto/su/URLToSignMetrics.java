/*
 * Posts usage data as a form body to report.mcstats.org: a GUID kept in PluginMetrics/guid, the
 * plugin version and each plotter's value per graph. Graphs are made by name and given plotters,
 * then start posts at once and every 15 minutes on a daemon Timer thread.
 */
package com.velreto.su;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;

import org.bukkit.plugin.Plugin;

public class URLToSignMetrics {
	public Plugin plugin;
	public String guid;
	public Map<String, Graph> graphs = new LinkedHashMap<>();

	public URLToSignMetrics(Plugin plugin) throws IOException {
		this.plugin = plugin;
		// The folder sits beside the plugin's data folder, not inside it.
		File file = new File(plugin.getDataFolder().getParentFile(), "PluginMetrics/guid");
		file.getParentFile().mkdirs();
		if (!file.exists()) Files.write(file.toPath(), UUID.randomUUID().toString().getBytes());
		// Read back each time, so the same id is reported after restarts.
		guid = new String(Files.readAllBytes(file.toPath()));
	}

	public Graph createGraph(String name) {
		// A repeated name returns the existing Graph, so plotters accumulate in one graph.
		return graphs.computeIfAbsent(name, n -> new Graph());
	}

	public void start() {
		new Timer(true).schedule(new TimerTask() {
			public void run() {
				try {
					String data = "guid=" + guid + "&version=" + plugin.getDescription().getVersion();
					// Keys follow graph and plotter insertion order; graph UpdateGraph with
					// plotter Yes at 1 adds "&C%7E%7EUpdateGraph%7E%7EYes=1", since URLEncoder
					// escapes the tildes.
					for (String name : graphs.keySet())
						for (Plotter plotter : graphs.get(name))
							data += "&" + URLEncoder.encode("C~~" + name + "~~" + plotter.getColumnName(), "UTF-8") + "=" + plotter.getValue();
					URLConnection c = new URL("http://report.mcstats.org/plugin/" + plugin.getDescription().getName()).openConnection();
					c.setDoOutput(true);
					c.getOutputStream().write(data.getBytes("UTF-8"));
					// Opening the response makes HttpURLConnection send the buffered body; the
					// reply is discarded.
					c.getInputStream().close();
				} catch (IOException e) {
				}
			}
		}, 0, 15 * 60 * 1000);
	}

	/**
	 * The graph's name lives only as its key in graphs.
	 */
	public static class Graph extends ArrayList<Plotter> {
		public void addPlotter(Plotter plotter) {
			add(plotter);
		}
	}

	public static abstract class Plotter {
		public String name;

		public Plotter(String name) {
			this.name = name;
		}

		/**
		 * Called on every post, so each report carries the current value.
		 */
		public abstract int getValue();

		public String getColumnName() {
			return name;
		}
	}
}
