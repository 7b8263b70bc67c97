/*
 * Passes each join to the referral service. On quit it closes the player's session at the current
 * time and requests an asynchronous save.
 */
package dev.vouch.minecraft;

import dev.vouch.Vouch;
import dev.vouch.domain.ReferralData;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/** Ties player join/quit lifecycle events to referral tracking and persistence. */
public final class ReferralListener implements Listener {

    private final Vouch plugin;

    public ReferralListener(Vouch plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        plugin.referralService().registerJoin(event.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        ReferralData data = plugin.repository().get(event.getPlayer().getUniqueId());
        // The session is flushed before saveAsync, so the quit time is recorded before the save is
        // requested.
        data.flushSession(System.currentTimeMillis());
        plugin.saveAsync();
    }
}
