/*
 * Holds message texts whose defaults go to messages.yml in the plugin's data folder and are read
 * back from it by the inherited init.
 */
package com.velreto.su;

import java.io.File;

import org.bukkit.plugin.Plugin;

public class URLToSignMessageFile extends URLToSignConfig
{
	public String Message_1 = "No link.";
	public String Message_2 = "Click the link.";
	public String Update_SUCCESS = "Updated.";
	public String Update_NOUPDATE = "No update.";
	public String Update_FAILDOWNLOAD = "Download failed.";
	public String Update_FAILDBO = "Site down.";
	public String Update_FAILNOVERSION = "No version.";
	public String Update_FAILBADSLUG = "Bad slug.";
	public String Update_UPDATEAVAILABLE = "Update found.";

	/**
	 * Only fixes the file and header; values change only when init is called.
	 */
	public URLToSignMessageFile(Plugin plugin)
	{
		CONFIG_FILE = new File(plugin.getDataFolder(), "messages.yml");
		CONFIG_HEADER = "URLToSign Messages";
	}
}
