/*
 * Starts the referral plug-in and routes its one command. onEnable loads data.yml and hooks the
 * economy before reloadInternals, since the referral service is built on the repository, the
 * settings and that hook; the commands, the listeners and the optional PlaceholderAPI expansion
 * follow. Each '/rally refer ...' line loses 'refer' and goes to the admin handler or the player
 * handler.
 */
package dev.vouch;

import dev.vouch.config.VouchConfig;
import dev.vouch.data.ReferralRepository;
import dev.vouch.editor.RewardEditor;
import dev.vouch.integration.EconomyHook;
import dev.vouch.integration.VouchExpansion;
import dev.vouch.minecraft.ReferralListener;
import dev.vouch.minecraft.VouchAdminCommand;
import dev.vouch.minecraft.VouchCommand;
import dev.vouch.service.ReferralService;
import dev.vouch.util.Text;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/** RallyRefer's main class. */
public final class Vouch extends JavaPlugin {

    /** The words after {@code refer} that go to the admin command. */
    private static final List<String> ADMIN_SUBCOMMANDS = List.of("edit", "reload", "stats");

    private final EconomyHook economy = new EconomyHook();
    /**
     * Null until onEnable; cfg and referralService are replaced on each reloadInternals.
     */
    private ReferralRepository repository;
    private VouchConfig cfg;
    private ReferralService referralService;
    private RewardEditor rewardEditor;
    private VouchCommand playerCommand;
    private VouchAdminCommand adminCommand;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        repository = new ReferralRepository(new File(getDataFolder(), "data.yml"));
        repository.load();
        economy.hook(getServer());
        reloadInternals();
        rewardEditor = new RewardEditor(this);
        playerCommand = new VouchCommand(this);
        adminCommand = new VouchAdminCommand(this);
        getServer().getPluginManager().registerEvents(new ReferralListener(this), this);
        getServer().getPluginManager().registerEvents(rewardEditor, this);
        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new VouchExpansion(this).register();
        }
    }

    @Override
    public void onDisable() {
        // Written on this thread, not through saveAsync, so data.yml is complete before disable
        // returns.
        repository.write(repository.snapshot());
    }

    /** Routes {@code /rally refer ...}; returning false shows the usage. */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // 'rally invite' returns false here, so the server shows the usage.
        if (args.length == 0 || !args[0].equalsIgnoreCase("refer")) {
            return false;
        }
        // 'rally refer stats Bob' gives ['stats', 'Bob']; a bare 'rally refer' gives an empty
        // array, which goes to the player handler.
        String[] rest = Arrays.copyOfRange(args, 1, args.length);
        if (rest.length > 0 && ADMIN_SUBCOMMANDS.contains(rest[0].toLowerCase(Locale.ROOT))) {
            return adminCommand.onCommand(sender, command, label, rest);
        }
        return playerCommand.onCommand(sender, command, label, rest);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Only 'refer' is offered for the first word; later words go to the admin handler for
        // every sender.
        if (args.length <= 1) {
            return List.of("refer");
        }
        return adminCommand.onTabComplete(sender, command, alias, Arrays.copyOfRange(args, 1, args.length));
    }

    /** Re-reads config.yml from disk and rebuilds the settings and the referral service on it. */
    public void reloadInternals() {
        reloadConfig();
        cfg = new VouchConfig(getConfig());
        referralService = new ReferralService(this, cfg, repository, economy);
    }

    /** Takes the data snapshot here and writes it off the server thread. */
    public void saveAsync() {
        // The snapshot is built here, so the scheduler thread only writes text; write is
        // synchronized, so two saves never overlap.
        String snapshot = repository.snapshot();
        getServer().getScheduler().runTaskAsynchronously(this, () -> repository.write(snapshot));
    }

    /** Sends {@code messages.<key>} after the prefix, with each placeholder/value pair replaced. */
    public void send(CommandSender sender, String key, String... pairs) {
        // A missing message falls back to its key: an unknown key 'foo' with prefix 'P » ' sends
        // 'P » foo'.
        String message = getConfig().getString("messages.prefix", "") + getConfig().getString("messages." + key, key);
        // Pairs are read two at a time, in order; a trailing odd element is skipped, so
        // ('%player%', 'Bob', '%x%') replaces only '%player%'.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            message = message.replace(pairs[i], pairs[i + 1]);
        }
        sender.sendMessage(Text.of(message));
    }

    public VouchConfig config() {
        return cfg;
    }

    public ReferralRepository repository() {
        return repository;
    }

    public ReferralService referralService() {
        return referralService;
    }

    public RewardEditor rewardEditor() {
        return rewardEditor;
    }
}
