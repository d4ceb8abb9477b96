/*
 * Handles /chatmanager for players only, dispatching on the number of arguments and the first
 * argument. The actions are clearing everyone's or one target's chat, reloading the three YAML
 * files, toggling the global chat flag, and adding or removing blacklist words. Each action checks
 * its own permission and replies with texts fetched through Helper.getMessage, with placeholders
 * substituted. Changes go into the static state on chat and are written back to config.yml or
 * blacklist.yml so the files and memory agree.
 */
package com.fennolin.chat.commands;

import com.fennolin.chat.chat;
import com.fennolin.chat.data.Helper;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;

public class CMD_CHATMANAGER implements CommandExecutor {
	@SuppressWarnings("unused")
	public CMD_CHATMANAGER(chat main) {}
	@Override
	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
		// Console and other non-player senders get false, which makes Bukkit print the command's
		// usage; every player path returns true.
		if (!(s instanceof Player)) return false;
		Player p = (Player) s;
		// With no arguments only the help is shown, because the later branches test other lengths
		// and none of them run.
		if(args.length == 0) {
			Helper.help(p);
		}
		if(args.length == 1) {
			if(args[0].equalsIgnoreCase("clear")) {
				if(p.hasPermission("fennolin.chatmanager.clearchat")) {
					// 150 blank lines push earlier messages out of the visible chat window for
					// every online player, then one footer names who cleared it.
					for(int i = 0; i < 150; i++) {
						Bukkit.broadcastMessage(" ");
					}
					Bukkit.broadcastMessage(Helper.getPrefix() + Helper.getMessage("clear_chat_footer").replaceAll("%PLAYER%", p.getName()));
				} else {
					p.sendMessage(Helper.getPrefix() + Helper.getMessage("no_perm").replaceAll("%COMMAND%", Helper.getMessage("command.chat_clear")));
				}
			} 
			// Checked independently of clear, but one argument can only match one of these words.
			if(args[0].equalsIgnoreCase("reload") || args[0].equalsIgnoreCase("rl")) {
				if(p.hasPermission("fennolin.chat.reload")) {
					try {
						// The files are loaded as they are on disk, so edits made there take effect;
						// blacklist.yml is saved first only while it is missing. loadwords and the
						// chat flag then follow the loaded files.
						chat.CONFIG.load(chat.ConfigFile);
						chat.MESSAGES.load(chat.MessagesFile);
						chat.chat = chat.CONFIG.getBoolean("chat");
						// Writing the current WORDS only when the file is missing lets the
						// following load succeed instead of failing on a nonexistent file.
						if (!chat.WordsFile.exists()) chat.WORDS.save(chat.WordsFile);
						chat.WORDS.load(chat.WordsFile);
						chat.loadwords();
					} catch (IOException | InvalidConfigurationException e) {
						e.printStackTrace();
					}
					// The reload confirmation is sent even when loading threw, since the catch
					// only prints a trace.
					p.sendMessage(Helper.getPrefix() + Helper.getMessage("reload"));
				} else {
					p.sendMessage(Helper.getPrefix() + Helper.getMessage("no_perm").replaceAll("%COMMAND%", Helper.getMessage("command.chat_reload")));
				}
			} 
			if(args[0].equalsIgnoreCase("toggle")) {
				if(p.hasPermission("fennolin.chat.toggle")) {
					// Flips the flag, stores it under chat in CONFIG and writes the file, so the
					// state survives a restart and onEnable reads it back. For example, true
					// becomes false and the player sees chat_mode_off inside chat_toggled.
					if(chat.chat == true) {
						chat.chat = false;
						chat.CONFIG.set("chat", chat.chat);
						Helper.saveConfig(chat.CONFIG, chat.ConfigFile);
						p.sendMessage(Helper.getPrefix() + Helper.getMessage("chat_toggled").replaceAll("%MODE%", Helper.getMessage("chat_mode_off")));
						// The broadcast is sent in addition to the private reply and also fills
						// %PLAYER%, which the private reply leaves as written.
						if(chat.CONFIG.getBoolean("broadcast_chat_toggle") == true) {
							Bukkit.getServer().broadcastMessage(Helper.getPrefix() + Helper.getMessage("chat_toggled").replaceAll("%MODE%", Helper.getMessage("chat_mode_off")).replaceAll("%PLAYER%", p.getName()));
						}
					} else {
						chat.chat = true;
						chat.CONFIG.set("chat", chat.chat);
						Helper.saveConfig(chat.CONFIG, chat.ConfigFile);
						p.sendMessage(Helper.getPrefix() + Helper.getMessage("chat_toggled").replaceAll("%MODE%", Helper.getMessage("chat_mode_on")));
						if(chat.CONFIG.getBoolean("broadcast_chat_toggle") == true) {
							Bukkit.getServer().broadcastMessage(Helper.getPrefix() + Helper.getMessage("chat_toggled").replaceAll("%MODE%", Helper.getMessage("chat_mode_on")).replaceAll("%PLAYER%", p.getName()));
						}
					}
				} else {
					p.sendMessage(Helper.getPrefix() + Helper.getMessage("no_perm").replaceAll("%COMMAND%", Helper.getMessage("command.chat_toggle")));
				}
			}
		}
		if(args.length == 2) {
			if(args[0].equalsIgnoreCase("clear")) {
				if(p.hasPermission("fennolin.chatmanager.clearchat.other")) {
					// getPlayer matches an online player by name; null means nobody matched, so
					// only the not_online message is sent.
					if(Bukkit.getServer().getPlayer(args[1]) != null) {
						Player t = Bukkit.getServer().getPlayer(args[1]);
						for(int i = 0; i < 150; i++) {
							t.sendMessage(" ");
						}
						t.sendMessage(Helper.getPrefix() + Helper.getMessage("clear_chat_footer_target").replaceAll("%PLAYER%", p.getName()));
						p.sendMessage(Helper.getPrefix() + Helper.getMessage("clear_chat_message_player").replaceAll("%TARGET%", t.getName()));
					 } else {
					    p.sendMessage(Helper.getPrefix() + Helper.getMessage("not_online").replace("%PLAYER%", args[1]));
				     }
				} else {
					p.sendMessage(Helper.getPrefix() + Helper.getMessage("no_perm").replaceAll("%COMMAND%", Helper.getMessage("command.chat_clear_other")));
				}
			} 
		}
		// Three or more arguments mean words add or words remove followed by one or more words,
		// each handled separately.
		if(args.length >= 3) {
			if(args[0].equalsIgnoreCase("words")) {
				if(args[1].equalsIgnoreCase("add")) {
					if(p.hasPermission("fennolin.words.add")) {
						for(int i = 2; i < args.length; i++) {
							// Words are compared and stored lower-cased, so /chatmanager words add
							// Foo foo adds foo once and reports the second as already contained.
							if(!chat.words.contains(args[i].toLowerCase())) {
								chat.words.add(args[i].toLowerCase());
								p.sendMessage(Helper.getPrefix() + Helper.getMessage("words_added").replace("%WORD%", args[i].toLowerCase()));
							} else {
								p.sendMessage(Helper.getPrefix() + Helper.getMessage("words_already_contained").replace("%WORD%", args[i].toLowerCase()));
							}
						}
						// After the loop the whole list is set, saved, reloaded and copied back by
						// loadwords, keeping words identical to blacklist.yml. A failure prints a
						// trace, but the in-memory additions remain.
						chat.WORDS.set("words", chat.words);
						try {
							chat.WORDS.save(chat.WordsFile);
							chat.WORDS.load(chat.WordsFile);
							chat.loadwords();
						} catch (IOException | InvalidConfigurationException e) {
							e.printStackTrace();
						}
					} else {
						p.sendMessage(Helper.getPrefix() + Helper.getMessage("no_perm").replaceAll("%COMMAND%", Helper.getMessage("command.words_add")));
					}
				}
				if(args[1].equalsIgnoreCase("remove")) {
					if(p.hasPermission("fennolin.words.remove")) {
						for(int i = 2; i < args.length; i++) {
							// Removal also uses the lower-cased value, matching how add stored it.
							// A word that is not present gets words_not_contained, and the list is
							// still saved unchanged.
							if(chat.words.contains(args[i].toLowerCase())) {
								chat.words.remove(args[i].toLowerCase());
								p.sendMessage(Helper.getPrefix() + Helper.getMessage("words_removeed").replace("%WORD%", args[i].toLowerCase()));
							} else {
								p.sendMessage(Helper.getPrefix() + Helper.getMessage("words_not_contained").replace("%WORD%", args[i].toLowerCase()));
							}
						}
						chat.WORDS.set("words", chat.words);
						try {
							chat.WORDS.save(chat.WordsFile);
							chat.WORDS.load(chat.WordsFile);
							chat.loadwords();
						} catch (IOException | InvalidConfigurationException e) {
							e.printStackTrace();
						}
					} else {
						p.sendMessage(Helper.getPrefix() + Helper.getMessage("no_perm").replaceAll("%COMMAND%", Helper.getMessage("command.words_remove")));
					}
				}
			} 
		}
		// Unmatched subcommands or argument counts also end here and are accepted without any
		// reply.
		return true;
	}
}
