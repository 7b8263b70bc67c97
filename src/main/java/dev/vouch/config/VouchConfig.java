/*
 * Copies the plug-in's settings out of a FileConfiguration once, into final fields, including the
 * invitee and inviter rewards from their own sections. The getters only return those fields, so a
 * changed file takes effect only when a new instance is built.
 */
package dev.vouch.config;

import dev.vouch.domain.RewardSpec;

import org.bukkit.configuration.file.FileConfiguration;

/** The settings read from config.yml; rebuilt on every reload. */
public final class VouchConfig {

    private final int claimWindowMinutes;
    private final int qualifyPlaytimeMinutes;
    private final boolean blockSameIp;
    private final int dailyPayoutCap;
    private final RewardSpec inviteeReward;
    private final RewardSpec inviterReward;

    public VouchConfig(FileConfiguration config) {
        this.claimWindowMinutes = config.getInt("claim-window-minutes");
        this.qualifyPlaytimeMinutes = config.getInt("qualify-playtime-minutes");
        this.blockSameIp = config.getBoolean("block-same-ip");
        this.dailyPayoutCap = config.getInt("daily-payout-cap");
        // Reads the keys under that section, such as 'invitee-reward.money'.
        this.inviteeReward = new RewardSpec(config, "invitee-reward");
        this.inviterReward = new RewardSpec(config, "inviter-reward");
    }

    public int getClaimWindowMinutes() {
        return claimWindowMinutes;
    }

    public int getQualifyPlaytimeMinutes() {
        return qualifyPlaytimeMinutes;
    }

    public boolean isBlockSameIp() {
        return blockSameIp;
    }

    public int getDailyPayoutCap() {
        return dailyPayoutCap;
    }

    public RewardSpec getInviteeReward() {
        return inviteeReward;
    }

    public RewardSpec getInviterReward() {
        return inviterReward;
    }
}
