package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;

/** Stand-in for the Bukkit server API: a world that holds the armor stands spawned in it. */
public class World {
	private final String name;
	private final List<ArmorStand> entities = new ArrayList<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<ArmorStand> getEntities() {
		return entities;
	}

	/** Only armor stands are spawned here, whatever the type. */
	public ArmorStand spawnEntity(Location location, EntityType type) {
		ArmorStand stand = new ArmorStand(location.clone());
		entities.add(stand);
		return stand;
	}
}
