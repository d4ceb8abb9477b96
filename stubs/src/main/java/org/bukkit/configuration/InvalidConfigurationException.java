package org.bukkit.configuration;

/** Stand-in for the Bukkit server API: a file that is not a valid configuration. */
public class InvalidConfigurationException extends Exception {
	public InvalidConfigurationException(String message) {
		super(message);
	}
}
