package org.bukkit.plugin;

/** Stand-in for the Bukkit server API: a plug-in. */
public interface Plugin {
}
