package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

/** Stand-in for the Bukkit server API: runs tasks on the server's ticks, 20 a second. */
public class BukkitScheduler {
	private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
	private long now;

	/** A delay under one tick runs the task on the next tick. */
	public void runTaskLater(Plugin plugin, Runnable task, long delay) {
		tasks.put(task, now + Math.max(1, delay));
	}

	public void scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
		runTaskLater(plugin, task, 1);
	}

	/** One tick passes: the tasks that are due run, in the order they were scheduled. */
	public void tick() {
		now++;
		List<Runnable> due = new ArrayList<>();
		tasks.forEach((task, at) -> {
			if (at <= now) {
				due.add(task);
			}
		});
		due.forEach(task -> {
			tasks.remove(task);
			task.run();
		});
	}
}
