package org.bukkit.command;

/** Stand-in for the Bukkit server API: who runs commands and receives messages, printed as [NAME] TEXT. */
public class CommandSender {
	private final String name;

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
}
