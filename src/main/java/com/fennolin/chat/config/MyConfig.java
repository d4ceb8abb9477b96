package com.fennolin.chat.config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A config file that is created from the default of the same name shipped in the jar when it is
 * missing, and then loaded. An existing file is kept as it is.
 */
public class MyConfig extends YamlConfiguration {
	public MyConfig(File f) throws IOException, InvalidConfigurationException {
		if (!f.exists()) {
			f.getAbsoluteFile().getParentFile().mkdirs();
			Files.copy(MyConfig.class.getResourceAsStream("/" + f.getName()), f.toPath());
		}
		load(f);
	}
}
