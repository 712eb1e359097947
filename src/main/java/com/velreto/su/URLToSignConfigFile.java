/*
 * Holds the plugin's settings and their default values, and points the inherited config fields at
 * config.yml in the plugin's data folder under a two-line header.
 */
package com.velreto.su;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.plugin.Plugin;

public class URLToSignConfigFile extends URLToSignConfig
{
	public boolean UpdateOnStartup = true;
	public boolean SupportAuthor = true;
	/**
	 * Markers are matched against lowercased sign text, so only lowercase entries can ever match.
	 */
	public ArrayList<String> Contains = new ArrayList<String>() {{
		 add("http://");
         add("https://");
         add("www");
	}};
    
    public URLToSignConfigFile(Plugin plugin)
    {
    	CONFIG_FILE = new File(plugin.getDataFolder(), "config.yml");
        CONFIG_HEADER = "URLToSign Configuration";
        CONFIG_HEADER += "\nSupporting the author by automatically converting your link into an Adf.ly link :3";
    }
}
