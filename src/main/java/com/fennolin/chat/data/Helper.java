package com.fennolin.chat.data;

import com.fennolin.chat.chat;
import com.fennolin.chat.config.MyConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Shared helper methods used in more than one place.
 */
@SuppressWarnings("all")
public class Helper {

	/*
	 * If the help is triggerd
	 */
	public static void help(Player p) {
		// The help text is one comma-separated string, and each entry is sent as its own prefixed
		// line.
		String[] list = chat.MESSAGES.getString("help").split(",");

		for (int i = 0; i < list.length; i++) {
			p.sendMessage(getPrefix() + ChatColor.translateAlternateColorCodes('&', list[i]));
		}
	}

	/*
	 * Easy get the message prefix
	 */
	public static String getPrefix() {
		String prefix = "";

		// When the prefix is turned off this returns an empty string, so callers can always
		// prepend it.
		if (chat.CONFIG.getBoolean("prefix")) {
			prefix = chat.MESSAGES.getString("msg_prefix") + " ";
		}
		return ChatColor.translateAlternateColorCodes('&', prefix);
	}

	/*
	 * Easily get any message from the config
	 */
	public static String getMessage(String name) {

		return ChatColor.translateAlternateColorCodes('&', chat.MESSAGES.getString(name));

	}

	/*
	 * Saves the config, passes the file to MyConfig and loads the config again
	 */
	public static void saveConfig(FileConfiguration conf, File f) {
		// Steps:
		// save the config
		// pass the file to MyConfig
		// load the config

		try {
			// Each step catches its own exception, so a failed save still lets the reload run.
			conf.save(f);
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			new MyConfig(f);
		} catch (IOException | InvalidConfigurationException e1) {
			e1.printStackTrace();
		}

		try {
			conf.load(f);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Turns a word in to a star word
	 */
	public static String stars(String word) {
		String star = "";

		// Adds one fill string per character, so "abc" with fill "*" gives "***". A longer fill
		// makes the result longer than the word.
		for (int i = 0; i < word.length(); i++) {
			star += chat.MESSAGES.getString("fill");
		}
		return star;

	}

	/**
	 * Creates a chat holo above the players head
	 */
	public static void chatHolo(Player p, String msg, Plugin main) {
		ArrayList<ArmorStand> asList = new ArrayList<>();
		if (chat.holo.containsKey(p)) {

			asList = chat.holo.get(p);

			// Older lines move up 0.3 blocks so the new message shows below them.
			for (int i = 0; i < asList.size(); i++) {
				ArmorStand as = asList.get(i);

				Location loc = as.getLocation();
				as.teleport(loc.add(0, 0.3, 0));
			}
		}
		// The stand spawns 0.5 blocks above the player's location.
		ArmorStand as = (ArmorStand) Bukkit.getServer()
				.getWorld(p.getLocation().getWorld().getName())
				.spawnEntity(p.getLocation().add(0, 0.5, 0), EntityType.ARMOR_STAND);
		if (chat.CONFIG.getBoolean("holo_playername_as_prefix")) {

			as.setCustomName(ChatColor.translateAlternateColorCodes('&',
					chat.MESSAGES.getString("holo_playername_color")
							+ p.getName() + ": &r%MSG%")
					.replace("%MSG%", msg));
		} else {
			as.setCustomName(msg);
		}
		// With gravity off and the stand invisible, only its name floats in place.
		as.setGravity(false);
		as.setCustomNameVisible(true);
		as.setVisible(false);
		asList.add(as);

		chat.holo.remove(p);
		chat.holo.put(p, asList);
		
		
		// holo_stay is in seconds and is turned into ticks at 20 per second, so 5 gives 100 ticks.
		Bukkit.getServer().getScheduler().runTaskLater(main, new Runnable() {

			@Override
			public void run() {
				as.remove();
				ArrayList<ArmorStand> list = chat.holo.get(p);
				list.remove(as);
				chat.holo.remove(p);
				chat.holo.put(p, list);

			}
		}, chat.CONFIG.getInt("holo_stay") * 20);

	}

}
