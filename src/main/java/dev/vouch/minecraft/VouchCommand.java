/*
 * Lets a player see their own referral code or claim someone else's. With no arguments the code
 * shown is the player's own name. With arguments, the first one is passed to the referral
 * service's claim, and the returned result picks the message sent.
 */
package dev.vouch.minecraft;

import dev.vouch.Vouch;
import dev.vouch.service.ReferralService;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/** Player-facing command: {@code /rally refer [code]}. */
public final class VouchCommand implements CommandExecutor {

    private final Vouch plugin;

    public VouchCommand(Vouch plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Claims are tied to a player, so the console and other senders get a plain-text reply.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Players only.");
            return true;
        }

        if (args.length == 0) {
            plugin.send(player, "your-code", "%code%", player.getName());
            return true;
        }

        ReferralService.ClaimResult result = plugin.referralService().claim(player, args[0]);
        switch (result) {
            // The inviter placeholder is the argument as the player typed it, and the minutes
            // value is the configured qualifying playtime.
            case SUCCESS -> plugin.send(player, "claim-success",
                    "%inviter%", args[0], "%minutes%", String.valueOf(plugin.config().getQualifyPlaytimeMinutes()));
            case ALREADY -> plugin.send(player, "claim-already");
            case TOO_LATE -> plugin.send(player, "claim-too-late",
                    "%minutes%", String.valueOf(plugin.config().getClaimWindowMinutes()));
            case UNKNOWN -> plugin.send(player, "claim-unknown");
            case SELF -> plugin.send(player, "claim-self");
            // Any other result sends no message.
            default -> {
            }
        }
        return true;
    }
}
