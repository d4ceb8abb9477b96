package org.bukkit.entity;

/** Stand-in for the Bukkit server API: the kinds of entity that can be spawned. */
public enum EntityType {
	ARMOR_STAND
}
