/*
 * Reads a YAML file into the fields declared by the object's runtime class, keeping current values
 * for absent keys, then rewrites the file with all those fields under a # header. CONFIG_FILE and
 * CONFIG_HEADER must be set before init.
 */
package com.velreto.su;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.*;

public class URLToSignConfig {
	public File CONFIG_FILE;
	public String CONFIG_HEADER;

	public void init() throws Exception {
		Map<String, Object> values = new LinkedHashMap<>();
		Map<?, ?> read = CONFIG_FILE.exists() ? new Yaml().load(new String(Files.readAllBytes(CONFIG_FILE.toPath()), "UTF-8")) : values;
		// Only the runtime class's own fields count, so for a subclass CONFIG_FILE and
		// CONFIG_HEADER are neither read nor written.
		for (Field f : getClass().getDeclaredFields()) {
			if (read.containsKey(f.getName()))
				f.set(this, read.get(f.getName()));
			values.put(f.getName(), f.get(this));
		}
		CONFIG_FILE.getParentFile().mkdirs();
		// Each header line becomes a comment: "A\nB" starts the file with "# A\n# B\n".
		Files.write(CONFIG_FILE.toPath(), ("# " + CONFIG_HEADER.replace("\n", "\n# ") + "\n" + new Yaml().dumpAs(values, null, DumperOptions.FlowStyle.BLOCK)).getBytes("UTF-8"));
	}
}
