package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

/** Stand-in for the Bukkit server API: the main class of a plug-in, which the server creates and enables. */
public abstract class JavaPlugin implements Plugin {
	/** Set by the server before onEnable: plugins/NAME. */
	public File dataFolder;

	public File getDataFolder() {
		return dataFolder;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public void onEnable() {
	}
}
