/*
 * Answers placeholder requests under the vouch identifier from a player's referral record. Each
 * request looks up the record in the repository by UUID and returns one of its fields as text.
 */
package dev.vouch.integration;

import dev.vouch.Vouch;
import dev.vouch.domain.ReferralData;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;

/**
 * PlaceholderAPI expansion exposing Vouch stats.
 *
 * <ul>
 *   <li>{@code %vouch_code%} — the player's referral code (their name)</li>
 *   <li>{@code %vouch_referrals%} — total referrals they've made</li>
 *   <li>{@code %vouch_referred_by%} — who referred them</li>
 *   <li>{@code %vouch_qualified%} — whether they have qualified</li>
 * </ul>
 */
public final class VouchExpansion extends PlaceholderExpansion {

    private final Vouch plugin;

    public VouchExpansion(Vouch plugin) {
        this.plugin = plugin;
    }

    @Override
    public @NotNull String getIdentifier() {
        return "vouch";
    }

    @Override
    public @NotNull String getAuthor() {
        return "ExampleAuthor";
    }

    @Override
    public @NotNull String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered when PlaceholderAPI reloads its
        // expansions.
        return true;
    }

    @Override
    public String onRequest(OfflinePlayer player, @NotNull String params) {
        // A request with no player gets an empty string.
        if (player == null) {
            return "";
        }
        ReferralData data = plugin.repository().get(player.getUniqueId());
        // Keys are matched case-insensitively, so CODE and code give the same result; any other
        // key returns null rather than an empty string.
        return switch (params.toLowerCase()) {
            // The code is the last name stored in the record, not read from the player object, and
            // is empty when none is stored.
            case "code" -> (data.getLastName() != null) ? data.getLastName() : "";
            case "referrals" -> String.valueOf(data.getTotalReferrals());
            case "referred_by" -> (data.getReferredByName() != null) ? data.getReferredByName() : "";
            case "qualified" -> String.valueOf(data.isQualified());
            default -> null;
        };
    }
}
