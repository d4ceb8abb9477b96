package com.fennolin.chat.events;

import com.fennolin.chat.chat;
import com.fennolin.chat.data.Helper;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Runs the chat checks in this order: spam count, repeated message, chat switched off, blacklist,
 * then the hologram for a message that was not cancelled.
 */
public class AsyncPlayerChat implements Listener {

	private chat main;

	/**
	 * Registers this listener
	 */
	public AsyncPlayerChat(chat main) {
		Bukkit.getServer().getPluginManager().registerEvents(this, main);

		this.main = main;
	}

	/*
	 * When the player is chatting handler
	 */
	@EventHandler
	public void onPlayerChatCM(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();

		// A player's first message only starts the counter at 0. Each later message adds one, and
		// the pending check sets it back to 0.
		if (chat.messageInt.containsKey(p)) {

			if (!chat.cooldown.containsKey(p)) {
				chat.cooldown.put(p, false);
			}

			chat.messageInt.replace(p, chat.messageInt.get(p) + 1);

			// The cooldown flag lets only one check be pending per player. 120 ticks is 6 seconds
			// at 20 ticks per second, and a count of 5 or more kicks.
			if (!chat.cooldown.get(p)) {
				chat.cooldown.replace(p, true);

				Bukkit.getServer().getScheduler().runTaskLater(main, new Runnable() {

					@Override
					public void run() {
						if (chat.messageInt.get(p) >= 5) {
							p.kickPlayer(Helper.getMessage("chat_spam").replaceAll("%MESSAGES%",
									Integer.toString(chat.messageInt.get(p))).replaceAll("%NEW%", "\n"));
							chat.cooldown.replace(p, false);
						} else {
							chat.cooldown.replace(p, false);
						}
						chat.messageInt.replace(p, 0);
					}
				}, 120L);
			}
		} else {
			chat.messageInt.put(p, 0);
		}

		if (chat.lastmessage.containsKey(p)) {
			// Messages are compared in lowercase, so a repeat that differs only in case is still
			// blocked.
			if (chat.lastmessage.get(p).equals(e.getMessage().toLowerCase())) {
				e.setCancelled(true);
				p.sendMessage(Helper.getPrefix() + Helper.getMessage("message_repeated"));
				return;
			}
			chat.lastmessage.replace(p, e.getMessage().toLowerCase());
		} else {
			chat.lastmessage.put(p, e.getMessage().toLowerCase());
		}

		if (!chat.chat) {
			if (!p.hasPermission("fennolin.chat.bypass")) {
				e.setCancelled(true);
				p.sendMessage(Helper.getPrefix() + Helper.getMessage("chat_off"));
			}
		}

		String type = chat.CONFIG.getString("blacklist_type");

		// Blacklist entries are matched against the lowercased message, so an entry with capitals
		// never matches.
		for (int i = 0; i < chat.words.size(); i++) {
			if (e.getMessage().toLowerCase().contains(chat.words.get(i))) {
				if (type.equalsIgnoreCase("REPLACE")) {

					StringBuilder sb = new StringBuilder();
					// REPLACE stars only whole space-separated words that equal the entry. Longer
					// words that contain it pass unchanged, and the rebuilt message ends with a
					// space.
					String[] messageWords = e.getMessage().split(" ");
					for (int ii = 0; ii < messageWords.length; ii++) {
						if (messageWords[ii].equalsIgnoreCase(chat.words.get(i))) {
							messageWords[ii] = Helper.stars(chat.words.get(i));
						}
						sb.append(messageWords[ii] + " ");

					}
					e.setMessage(sb.toString());
				} else {
					for (int ii = 0; ii < chat.words.size(); ii++) {
						if (e.getMessage().toLowerCase().contains(chat.words.get(ii))) {
							e.setCancelled(true);
							p.sendMessage(Helper.getPrefix() + Helper.getMessage("message_blocked")
									.replace("%WORD%", chat.words.get(ii)));
						}
					}
					// The inner loop has sent the notice for every listed word, so the rest are not
					// checked again.
					break;
				}
			}
		}

		if (chat.CONFIG.getBoolean("holo") && !e.isCancelled()) {
			// The chat event runs off the main thread, so the hologram is spawned in a main-thread
			// task.
			main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {

				@Override
				public void run() {
					Helper.chatHolo(p, e.getMessage(), main);
				}
			});
		}
	}
}
