/*
 * Bukkit plugin entry point that keeps the plugin's shared state in static fields. That state is
 * three YAML configurations bound to files under plugins/ChatManager, the global chat flag, the
 * in-memory blacklist and several per-player maps. On enable it prepares the config and messages
 * files and registers the command executor and the chat listener. It then fills the blacklist,
 * reloads config and messages from disk, and reads the chat flag from config.
 */
package com.fennolin.chat;

import com.fennolin.chat.commands.CMD_CHATMANAGER;
import com.fennolin.chat.config.MyConfig;
import com.fennolin.chat.events.AsyncPlayerChat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class chat extends JavaPlugin {
	/////////////////////////////////////// MESSAGES.YML ///////////////////////////////////////
	public static File MessagesFile = new File("plugins/ChatManager/", "messages.yml");
	/**
	 * Class initialisation reads each file once. The command executor later reloads these same
	 * objects in place, so other classes reading the statics see the new values.
	 */
	public static FileConfiguration MESSAGES = YamlConfiguration.loadConfiguration(MessagesFile);
	/////////////////////////////////////// CONFIG.YML ///////////////////////////////////////
	public static File ConfigFile = new File("plugins/ChatManager/", "config.yml");
	public static FileConfiguration CONFIG = YamlConfiguration.loadConfiguration(ConfigFile);
	/////////////////////////////////////// BLACKLIST.YML ///////////////////////////////////////
	public static File WordsFile = new File("plugins/ChatManager/", "blacklist.yml");
	public static FileConfiguration WORDS = YamlConfiguration.loadConfiguration(WordsFile);
	//////////////////////////////////HELPERS//////////////////////////////////////////////////
	public static boolean chat;
	public static HashMap<Player, String> lastmessage = new HashMap<Player, String>();
	public static HashMap<Player, Integer> messageInt = new HashMap<Player, Integer>();
	public static HashMap<Player, Boolean> cooldown = new HashMap<Player, Boolean>();
	/**
	 * Holds lower-cased blacklist entries as the command executor adds them; loadwords rebuilds it
	 * from WORDS.
	 */
	public static ArrayList<String> words = new ArrayList<String>();
	public static HashMap<Player, ArrayList<ArmorStand>> holo = new HashMap<Player, ArrayList<ArmorStand>>();
	@Override
	public void onEnable() {
		///////////////////// CREATE FILES /////////////////////
		try {
			this.getDataFolder().mkdirs();
			// Done before the loads below so both files exist when CONFIG and MESSAGES read them.
			// An I/O or parse failure only prints a trace, and enabling continues.
			new MyConfig(ConfigFile);
			new MyConfig(MessagesFile);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
		///////////////// ON ENABLE /////////////////
		registerCommands();
		registerEvents();
		///////////////////// LOAD WORDS /////////////////////
		loadwords();
		////////////// LOAD CONFIG ///////////////////
		try {
			// Reloaded here because the static fields were read at class initialisation, possibly
			// before the files were created above.
			CONFIG.load(ConfigFile);
			MESSAGES.load(MessagesFile);
			chat = CONFIG.getBoolean("chat");
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	public static void loadwords() {
		// Clearing first makes repeated calls replace the list rather than append to it. A missing
		// words key yields an empty list.
		words.clear();
		words.addAll(WORDS.getStringList("words"));
	}
	
	private void registerEvents() {
		new AsyncPlayerChat(this);
	}
	private void registerCommands() {
		Bukkit.getServer().getPluginCommand("chatmanager").setExecutor(new CMD_CHATMANAGER(this));
	}
}
