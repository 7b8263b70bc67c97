/*
 * Optionally connects to a Vault economy provider and deposits money through it. Until hook has
 * found both the Vault plugin and a registered provider, economy stays null, isEnabled reports
 * false and deposits are skipped.
 */
package dev.vouch.integration;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.plugin.RegisteredServiceProvider;

/** Optional Vault economy bridge. */
public final class EconomyHook {

    private Economy economy;

    public void hook(Server server) {
        if (server.getPluginManager().getPlugin("Vault") == null) {
            return;
        }
        RegisteredServiceProvider<Economy> rsp =
                server.getServicesManager().getRegistration(Economy.class);
        if (rsp != null) {
            this.economy = rsp.getProvider();
        }
    }

    public boolean isEnabled() {
        return economy != null;
    }

    public void deposit(OfflinePlayer player, double amount) {
        // Zero, negative and NaN amounts fail this check and are not deposited.
        if (economy != null && amount > 0) {
            economy.depositPlayer(player, amount);
        }
    }
}
