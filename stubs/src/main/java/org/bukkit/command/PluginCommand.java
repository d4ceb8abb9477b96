package org.bukkit.command;

/** Stand-in for the Bukkit server API: a command that plugin.yml declares, run by its executor. */
public class PluginCommand extends Command {
	private CommandExecutor executor;

	public CommandExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
}
