package org.bukkit.entity;

import org.bukkit.Location;

/** Stand-in for the Bukkit server API: an armor stand in a world. */
public class ArmorStand {
	private Location location;
	private String customName;
	private boolean gravity = true, visible = true;

	public ArmorStand(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location.clone();
	}

	/**
	 * Bukkit's teleport returns a boolean for success; this one returns nothing.
	 */
	public void teleport(Location location) {
		this.location = location.clone();
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	/** The name shows in any case. */
	public void setCustomNameVisible(boolean visible) {
	}

	public void setGravity(boolean gravity) {
		this.gravity = gravity;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void remove() {
		location.getWorld().getEntities().remove(this);
	}

	@Override
	public String toString() {
		return "armor stand " + customName + " at " + location + (visible ? "" : ", invisible") + (gravity ? "" : ", no gravity");
	}
}
