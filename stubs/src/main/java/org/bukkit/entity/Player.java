package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

/** Stand-in for the Bukkit server API: an online player. An op has every permission, others none. */
public class Player extends CommandSender {
	private final Location location;
	private boolean online = true;

	public Player(String name, Location location) {
		super(name);
		this.location = location;
	}

	public Location getLocation() {
		return location.clone();
	}

	public boolean hasPermission(String name) {
		return Bukkit.getServer().isOp(getName());
	}

	public boolean isOnline() {
		return online;
	}

	public void kickPlayer(String reason) {
		online = false;
		System.out.println("[" + getName() + "] kicked: " + reason);
	}
}
