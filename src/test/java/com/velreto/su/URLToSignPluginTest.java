/*
 * Runs the plugin in the Server stub against WebStandIn, a local HTTP server set as the JVM's HTTP
 * proxy, and checks player messages, the saved config, the downloaded update and the metrics
 * report. Each test instance gets its own folder under target, and files the plugin reads at start
 * must be written before load.
 */
package com.velreto.su;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.bukkit.Server;
import org.junit.Test;

import web.WebStandIn;

public class URLToSignPluginTest {
	File folder = new File("target/t" + System.nanoTime());
	List<String> sent = new ArrayList<>();
	Server server;
	WebStandIn web;

	/**
	 * Each call starts a new server and moves the proxy to its port; the dbo subfolder holds what
	 * dev.bukkit.org requests are served.
	 */
	URLToSignPlugin load() throws Exception {
		web = WebStandIn.start(new File(folder, "dbo"));
		server = new Server();
		// Messages to the clicking player collect in sent, which no load clears.
		server.player = sent::add;
		return (URLToSignPlugin) server.load(folder);
	}

	/**
	 * With null text it only reads; otherwise it writes, then returns what was written.
	 */
	String file(String path, String text) throws Exception {
		File file = new File(folder, path);
		file.getParentFile().mkdirs();
		if (text != null) Files.write(file.toPath(), text.getBytes());
		return new String(Files.readAllBytes(file.toPath()));
	}

	@Test(timeout = 9000)
	public void signClicksAreAnsweredAndCounted() throws Exception {
		URLToSignPlugin plugin = load();
		server.click("www.example.com");
		server.click("no link");
		// Points the proxy at a socket that is bound but never answered, so later requests no
		// longer reach WebStandIn.
		System.setProperty("http.proxyPort", "" + new java.net.ServerSocket(0).getLocalPort());
		server.click("www.example.com");
		// The link's tail is a hash of the request query, so only the prefix is checked.
		assertTrue(sent.remove(0).startsWith("§ahttp://adf.ly/"));
		assertEquals(Arrays.asList("§aClick the link.", "§cNo link."), sent);
		// Puts the proxy back on a live server before metrics start.
		web = WebStandIn.start(folder);
		plugin.startMetrics();
		while (web.report == null) Thread.sleep(50);
		// Graph order follows creation order because graphs is a LinkedHashMap.
		assertEquals("URLToSign: guid=" + file("PluginMetrics/guid", null)
				+ "&version=1.0&C~~UpdateGraph~~Yes=1&C~~SupportGraph~~Yes=1&C~~URLsClickedGraph~~URLs Clicked=2", web.report);
	}

	@Test
	public void settingsAndUpdateAtStart() throws Exception {
		// The sign-url feed then offers "URLToSign v1.1", newer than the plugin's 1.0, so the
		// first load downloads it.
		file("dbo/sign-url/URLToSign v1.1.jar", "new");
		load();
		assertEquals("new", file("update/URLToSign.jar", null));
		String config = "URLToSign/config.yml";
		assertTrue(file(config, null).endsWith(":3\nUpdateOnStartup: true\nSupportAuthor: true\nContains:\n- http://\n- https://\n- www\n"));
		// Flow-style [example] is valid YAML for a list.
		file(config, "SupportAuthor: false\nContains: [example]");
		file("URLToSign/messages.yml", "Message_2: Go");
		load();
		server.click("Visit", "EXAMPLE");
		file(config, "SupportAuthor: [");
		load();
		server.click("www.example.com");
		// The list holds everything sent since the second load, across both remaining loads.
		assertEquals(Arrays.asList("§aVisitEXAMPLE", "§aGo"), sent);
	}
}
