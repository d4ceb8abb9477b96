package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit server API: the server, with one world, `world`. It loads the plug-in that
 * plugin.yml names, hands chat to the listeners and commands to their executors, and its main is a
 * console that plays the lines it reads from standard input:
 * NAME: TEXT (NAME chats, or runs TEXT when it starts with /), /COMMAND ARGS (the console runs it),
 * op NAME, wait SECONDS and entities. After every other line one tick passes.
 */
public class Server {
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Set<String> ops = new HashSet<>();
	private final World world = new World("world");
	private final CommandSender console = new CommandSender("console");
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	/** Reads plugin.yml from the loader, registers its commands, creates its main class and enables it. */
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader) throws Exception {
		Bukkit.setServer(this);
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		for (String name : ((Map<String, Object>) description.get("commands")).keySet()) {
			commands.put(name, new PluginCommand());
		}
		String main = (String) description.get("main");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
		plugin.dataFolder = new File("plugins", (String) description.get("name"));
		plugin.onEnable();
	}

	public void line(String line) {
		int colon = line.indexOf(": ");
		if (line.startsWith("wait ")) {
			for (int tick = Integer.parseInt(line.substring(5)) * 20; tick > 0; tick--) {
				scheduler.tick();
			}
			return;
		} else if (line.startsWith("op ")) {
			ops.add(line.substring(3));
		} else if (line.equals("entities")) {
			world.getEntities().forEach(System.out::println);
		} else if (line.startsWith("/")) {
			command(console, line.substring(1));
		} else if (colon > 0) {
			String name = line.substring(0, colon), text = line.substring(colon + 2);
			Player player = getPlayer(name);
			if (player == null) {
				player = new Player(name, new Location(world, 0, 64, 0));
				players.put(name, player);
			}
			if (text.startsWith("/")) {
				command(player, text.substring(1));
			} else {
				AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
				pluginManager.callEvent(event);
				if (!event.isCancelled()) {
					broadcastMessage("<" + name + "> " + event.getMessage());
				}
			}
		}
		scheduler.tick();
	}

	private void command(CommandSender sender, String line) {
		String[] words = line.split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else {
			command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public void broadcastMessage(String message) {
		players.values().stream().filter(Player::isOnline).forEach(player -> player.sendMessage(message));
	}

	public Player getPlayer(String name) {
		Player player = players.get(name);
		return player != null && player.isOnline() ? player : null;
	}

	public boolean isOp(String name) {
		return ops.contains(name);
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/** Loads the plug-in jar named by the first argument, then plays standard input line by line. */
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			server.line(line);
		}
	}
}
