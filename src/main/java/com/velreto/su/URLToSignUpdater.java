/*
 * Reads the dev.bukkit.org files feed for a slug and, when the first item's title names a newer
 * version than the plugin's, downloads that item's link into an update folder beside the plugin
 * jar. The constructor runs the whole check, and getResult returns its outcome.
 */
package com.velreto.su;

import static com.velreto.su.URLToSignUpdater.UpdateResult.*;

import java.io.*;
import java.net.URL;
import java.nio.file.*;

import javax.xml.parsers.DocumentBuilderFactory;

import org.bukkit.plugin.Plugin;
import org.w3c.dom.Element;

public class URLToSignUpdater {
	public enum UpdateType { DEFAULT }

	public enum UpdateResult { SUCCESS, NO_UPDATE, FAIL_DOWNLOAD, FAIL_DBO, FAIL_NOVERSION, FAIL_BADSLUG, UPDATE_AVAILABLE }

	public UpdateResult result;

	public URLToSignUpdater(Plugin plugin, String slug, File file, UpdateType type, boolean announce) {
		result = check(plugin, slug, file);
	}

	public UpdateResult getResult() {
		return result;
	}

	UpdateResult check(Plugin plugin, String slug, File file) {
		String title, link;
		try {
			// Only the first item of the feed is compared.
			Element item = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse("http://dev.bukkit.org/server-mods/" + slug + "/files.rss").getElementsByTagName("item").item(0);
			title = item.getElementsByTagName("title").item(0).getTextContent();
			link = item.getElementsByTagName("link").item(0).getTextContent();
		} catch (FileNotFoundException e) {
			return FAIL_BADSLUG;
		} catch (Exception e) {
			return FAIL_DBO;
		}
		// The title must end in " v" plus dotted numbers, as in "URLToSign v1.1".
		if (!title.matches(".* v\\d+(\\.\\d+)*")) return FAIL_NOVERSION;
		// The greedy pattern strips up to the last " v": "URLToSign v1.1" gives [1,1], local "1.0"
		// gives [1,0].
		String[] remote = title.replaceAll(".* v", "").split("\\."), local = plugin.getDescription().getVersion().split("\\.");
		int diff = 0;
		// Stops at the first differing part; missing local parts count as 0 and extra local parts
		// are ignored. 1.1 vs 1.0 gives diff 1 at i=1, so it downloads; 1.0 vs 1.0.1 gives 0,
		// NO_UPDATE.
		for (int i = 0; diff == 0 && i < remote.length; i++)
			diff = Integer.parseInt(remote[i]) - (i < local.length ? Integer.parseInt(local[i]) : 0);
		if (diff <= 0) return NO_UPDATE;
		// For plugins/URLToSign.jar this is plugins/update/URLToSign.jar.
		File update = new File(file.getParentFile(), "update/" + file.getName());
		update.getParentFile().mkdirs();
		try (InputStream in = new URL(link).openStream()) {
			Files.copy(in, update.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return SUCCESS;
		} catch (IOException e) {
			return FAIL_DOWNLOAD;
		}
	}
}
