/*
 * Drives each player's referral lifecycle: registerJoin records name, IP, first-join time and
 * session start, then pays rewards queued for this player as an inviter and rechecks their own
 * qualification. claim links an invitee to an inviter found by name, and checkQualification pays
 * both sides once the invitee's playtime meets the threshold. Every decision goes through
 * AbuseRules, and state lives in ReferralData records from the repository. registerJoin and claim
 * end with plugin.saveAsync to persist the changes.
 */
package dev.vouch.service;

import dev.vouch.Vouch;
import dev.vouch.config.VouchConfig;
import dev.vouch.data.ReferralRepository;
import dev.vouch.domain.ReferralData;
import dev.vouch.domain.RewardSpec;
import dev.vouch.integration.EconomyHook;
import dev.vouch.util.Sync;
import dev.vouch.util.Text;

import java.time.LocalDate;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Core referral business logic: claiming a code, joining, granting rewards and abuse prevention.
 */
public final class ReferralService {

    /** Outcome of a {@link #claim(Player, String)} attempt. */
    public enum ClaimResult { SUCCESS, ALREADY, TOO_LATE, UNKNOWN, SELF }

    private final Vouch plugin;
    private final VouchConfig cfg;
    private final ReferralRepository repo;
    private final EconomyHook economy;

    public ReferralService(Vouch plugin, VouchConfig cfg, ReferralRepository repo, EconomyHook economy) {
        this.plugin = plugin;
        this.cfg = cfg;
        this.repo = repo;
        this.economy = economy;
    }

    // ---------------------------------------------------------------------------------------- join

    public void registerJoin(Player player) {
        ReferralData data = repo.get(player.getUniqueId());
        data.setLastName(player.getName());
        repo.indexName(player.getUniqueId(), player.getName());
        // The last-seen IP is only overwritten when an address is known, so an unavailable address
        // keeps the previous one for the same-IP rule.
        String ip = ipOf(player);
        if (ip != null) data.setLastIp(ip);

        long now = System.currentTimeMillis();
        // Zero means no first join was recorded, so this is set once and anchors the claim window
        // for good.
        if (data.getFirstJoinMillis() == 0L) data.setFirstJoinMillis(now);
        data.startSession(now);

        deliverPendingInviter(player);
        checkQualification(player);
        plugin.saveAsync();
    }

    // --------------------------------------------------------------------------------------- claim

    public ClaimResult claim(Player invitee, String code) {
        ReferralData data = repo.get(invitee.getUniqueId());

        // A player can claim only once; a successful claim can never be replaced.
        if (data.isClaimed()) return ClaimResult.ALREADY;

        // Example: with a 30-minute window, a player who first joined 40 minutes ago gets
        // TOO_LATE.
        if (!AbuseRules.withinClaimWindow(data.getFirstJoinMillis(), System.currentTimeMillis(),
                cfg.getClaimWindowMinutes())) {
            return ClaimResult.TOO_LATE;
        }

        // The code is a player name resolved through the name index, so only players indexed on an
        // earlier join can be named as inviter.
        ReferralData inviter = repo.getByName(code);
        if (inviter == null) return ClaimResult.UNKNOWN;
        if (inviter.getUuid().equals(invitee.getUniqueId())) return ClaimResult.SELF;

        data.setReferredBy(inviter.getUuid());
        // Falls back to the typed code when the inviter has no stored name.
        data.setReferredByName(inviter.getLastName() != null ? inviter.getLastName() : code);
        data.setClaimed(true);

        // Checks at once so an invitee who already has enough playtime is paid without waiting for
        // the next join.
        checkQualification(invitee);
        plugin.saveAsync();
        return ClaimResult.SUCCESS;
    }

    // --------------------------------------------------------------------- qualification / rewards

    /** Pays both sides the first time the invitee has accumulated enough playtime. Idempotent. */
    public void checkQualification(Player invitee) {
        ReferralData data = repo.get(invitee.getUniqueId());
        // These guards make repeat calls harmless: unclaimed, already concluded or inviterless
        // invitees return early.
        if (!data.isClaimed() || data.isQualified() || data.getReferredBy() == null) return;

        // Example: a 60-minute threshold needs 3600 seconds; 3599 returns and waits for a later
        // check.
        long playtime = data.getTotalPlaytimeSeconds(System.currentTimeMillis());
        if (!AbuseRules.qualified(playtime, cfg.getQualifyPlaytimeMinutes())) return;

        ReferralData inviter = repo.get(data.getReferredBy());

        // Anti-abuse: block when the inviter's last-seen IP matches the invitee's.
        if (AbuseRules.isSameIp(inviter.getLastIp(), data.getLastIp(), cfg.isBlockSameIp())) {
            // Marked qualified without paying, so a blocked referral is concluded and never
            // retried.
            data.setQualified(true);
            return;
        }

        // Anti-abuse: daily payout cap.
        LocalDate today = LocalDate.now();
        // The inviter's count only applies when its recorded day is today; a stale day counts as
        // zero.
        if (AbuseRules.dailyCapReached(inviter.getPayoutsToday(), inviter.getLastPayoutDate(), today,
                cfg.getDailyPayoutCap())) {
            data.setQualified(true);
            return;
        }

        // Invitee reward, granted immediately.
        grant(invitee, cfg.getInviteeReward());
        plugin.send(invitee, "qualified-invitee");

        // Update the inviter's daily counter.
        inviter.setPayoutsToday(AbuseRules.nextPayoutCount(inviter.getPayoutsToday(), inviter.getLastPayoutDate(), today));
        inviter.setLastPayoutDate(today);
        inviter.addReferral();

        // Inviter reward — grant now if online, otherwise queue until next join.
        Player inviterOnline = Bukkit.getPlayer(inviter.getUuid());
        if (inviterOnline != null) {
            // Unlike the invitee's reward above, the inviter's grant and message are routed
            // through Sync.toPlayer.
            Sync.toPlayer(plugin, inviterOnline, () -> {
                grant(inviterOnline, cfg.getInviterReward());
                plugin.send(inviterOnline, "qualified-inviter", "%player%", invitee.getName());
            });
        } else {
            // An offline inviter only gets a counter bump; deliverPendingInviter pays it on their
            // next registerJoin.
            inviter.addPendingInviterReward();
        }

        data.setQualified(true);
    }

    /** Delivers any inviter rewards that accrued while they were offline. */
    public void deliverPendingInviter(Player inviter) {
        ReferralData data = repo.get(inviter.getUniqueId());
        int pending = data.getPendingInviterRewards();
        if (pending <= 0) return;

        // Pays one full inviter reward per pending count, then clears the counter; the message
        // names no invitee because the counter keeps none.
        for (int i = 0; i < pending; i++) grant(inviter, cfg.getInviterReward());
        data.setPendingInviterRewards(0);
        plugin.send(inviter, "qualified-inviter", "%player%", "a friend");
    }

    // ------------------------------------------------------------------------------------- rewards

    /** Grants money, items (dropping overflow) and console commands. */
    private void grant(Player player, RewardSpec reward) {
        economy.deposit(player, reward.getMoney());

        // Clones the reward's stacks so the configured ones are not handed to the inventory.
        ItemStack[] items = reward.getItems().stream()
                .map(ItemStack::clone)
                .toArray(ItemStack[]::new);
        // addItem returns the stacks that did not fit; each is dropped at the player's feet and
        // its amount summed for the notice.
        Map<Integer, ItemStack> leftover = player.getInventory().addItem(items);
        int dropped = 0;
        for (ItemStack rest : leftover.values()) {
            player.getWorld().dropItemNaturally(player.getLocation(), rest);
            dropped += rest.getAmount();
        }
        if (dropped > 0) {
            player.sendMessage(Text.of("<yellow>Your inventory was full; " + dropped
                    + " reward item(s) were dropped at your feet."));
        }

        for (String command : reward.getCommands()) {
            // Commands run as the console, with %player% replaced by the recipient's name.
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
                    command.replace("%player%", player.getName()));
        }
    }

    // ----------------------------------------------------------------------------------- utilities

    private String ipOf(Player player) {
        // Returns null when no socket address is available, which the same-IP rule treats as
        // unknown.
        if (player.getAddress() == null || player.getAddress().getAddress() == null) return null;
        return player.getAddress().getAddress().getHostAddress();
    }
}
