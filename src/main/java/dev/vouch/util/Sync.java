package dev.vouch.util;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/** Hands work back to the server thread. */
public final class Sync {

    private Sync() {}

    /** Runs the task on the server thread that owns the player, at the next tick. */
    public static void toPlayer(Plugin plugin, Player player, Runnable task) {
        // runTask queues even from the server thread, so the task runs after the caller returns.
        Bukkit.getScheduler().runTask(plugin, task);
    }
}
