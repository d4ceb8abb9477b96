package org.bukkit;

/** Stand-in for the Bukkit server API: colour codes. */
public final class ChatColor {
	/** Turns each alternate code character that is followed by a colour or format code into the section sign. */
	public static String translateAlternateColorCodes(char alt, String text) {
		return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(alt)) + "(?=[0-9a-fk-orxA-FK-ORX])", "\u00a7");
	}
}
