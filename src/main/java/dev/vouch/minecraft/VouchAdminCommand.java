/*
 * Handles the admin command, which opens the reward editor, reloads the plugin or prints one
 * player's referral stats. The permission check runs first, so senders without vouch.admin get the
 * no-permission message for every form, help included. The first argument picks the action
 * case-insensitively; no argument or an unknown one shows the help line.
 */
package dev.vouch.minecraft;

import dev.vouch.Vouch;
import dev.vouch.domain.ReferralData;
import dev.vouch.util.Text;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/** Admin-facing command: {@code /rally refer edit|reload|stats <player>}. */
public final class VouchAdminCommand implements CommandExecutor, TabCompleter {

    private final Vouch plugin;

    public VouchAdminCommand(Vouch plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("vouch.admin")) {
            plugin.send(sender, "no-permission");
            return true;
        }

        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        switch (args[0].toLowerCase()) {
            case "edit" -> {
                // The editor is an inventory menu, so only a player sender can open it; any other
                // sender gets an error line.
                if (sender instanceof Player player) {
                    plugin.rewardEditor().open(player);
                } else {
                    sender.sendMessage(Text.of("<red>Only players can open the reward editor."));
                }
            }
            case "reload" -> {
                plugin.reloadInternals();
                plugin.send(sender, "reloaded");
            }
            case "stats" -> {
                if (args.length < 2) {
                    sender.sendMessage(Text.of("<red>Usage: /rally refer stats <player>"));
                    // break leaves the switch without calling showStats; the method still returns
                    // true.
                    break;
                }
                showStats(sender, args[1]);
            }
            default -> sendHelp(sender);
        }
        // Every path returns true, so Bukkit never prints the command's usage text; this class
        // sends its own help and usage lines.
        return true;
    }

    private void sendHelp(CommandSender sender) {
        sender.sendMessage(Text.of("<yellow>/rally refer edit <gray>| <yellow>reload <gray>| <yellow>stats <player>"));
    }

    private void showStats(CommandSender sender, String name) {
        // Only names the server has a cached profile for are resolved; any other name is reported
        // as unknown rather than looked up.
        OfflinePlayer target = Bukkit.getOfflinePlayerIfCached(name);
        if (target == null) {
            sender.sendMessage(Text.of("<red>Unknown player: " + name));
            return;
        }
        ReferralData data = plugin.repository().get(target.getUniqueId());
        sender.sendMessage(Text.of("<gradient:#f7971e:#ffd200><bold>Vouch stats</bold></gradient> <gray>for <yellow>" + name));
        sender.sendMessage(Text.of("<gray>Referrals (as inviter): <white>" + data.getTotalReferrals()));
        sender.sendMessage(Text.of("<gray>Referred by: <white>" + (data.getReferredByName() != null ? data.getReferredByName() : "-")
                + " <gray>| qualified: <white>" + data.isQualified()));
        // The pending inviter reward count is shown only when it is above zero.
        if (data.getPendingInviterRewards() > 0) {
            sender.sendMessage(Text.of("<gray>Pending inviter rewards: <yellow>" + data.getPendingInviterRewards()));
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Only the first argument is completed, and the full list is returned whatever was typed;
        // later arguments, such as the player for stats, get no suggestions.
        if (args.length == 1) {
            return Arrays.asList("edit", "reload", "stats");
        }
        return List.of();
    }
}
