/*
 * Holds one player's referral state as mutable fields and maps it to and from keys under a
 * top-level '<uuid>' section of a FileConfiguration, with inviter ids and payout dates kept as
 * strings. Playtime is split between stored seconds and an in-memory session start: startSession
 * opens a session, getTotalPlaytimeSeconds adds the open part, and flushSession folds it into the
 * stored total. writeTo saves only the stored part, so time in an open session reaches the file
 * only after flushSession.
 */
package dev.vouch.domain;

import java.time.LocalDate;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;

/** One player's referral record; the open session is kept in memory only. */
public final class ReferralData {

    private final UUID uuid;
    private String lastName;
    private String lastIp;
    private long firstJoinMillis;
    private long playtimeSeconds;
    /**
     * Null when no inviter has been recorded.
     */
    private UUID referredBy;
    private String referredByName;
    private boolean claimed;
    private boolean qualified;
    private int totalReferrals;
    private int pendingInviterRewards;
    private int payoutsToday;
    private LocalDate lastPayoutDate;
    /** Zero while no session is open. */
    private long sessionStartMillis;

    /**
     * Every other field starts as 0, false or null until readFrom or the setters fill it.
     */
    public ReferralData(UUID uuid) {
        this.uuid = uuid;
    }

    /** Reads this record from the top-level section named by its uuid. */
    public void readFrom(FileConfiguration yaml) {
        String path = uuid + ".";
        lastName = yaml.getString(path + "name");
        lastIp = yaml.getString(path + "ip");
        // Absent keys read back as 0 for numbers, false for flags and null for strings.
        firstJoinMillis = yaml.getLong(path + "first-join");
        playtimeSeconds = yaml.getLong(path + "playtime-seconds");
        String inviter = yaml.getString(path + "referred-by");
        // UUID.fromString throws IllegalArgumentException on malformed text, which ends the read.
        referredBy = inviter == null ? null : UUID.fromString(inviter);
        referredByName = yaml.getString(path + "referred-by-name");
        claimed = yaml.getBoolean(path + "claimed");
        qualified = yaml.getBoolean(path + "qualified");
        totalReferrals = yaml.getInt(path + "referrals");
        pendingInviterRewards = yaml.getInt(path + "pending-inviter-rewards");
        payoutsToday = yaml.getInt(path + "payouts-today");
        String payoutDate = yaml.getString(path + "last-payout-date");
        // Expects the ISO yyyy-MM-dd text that LocalDate.toString produces in writeTo; any other
        // text throws DateTimeParseException.
        lastPayoutDate = payoutDate == null ? null : LocalDate.parse(payoutDate);
    }

    /** Writes this record into the top-level section named by its uuid. */
    public void writeTo(FileConfiguration yaml) {
        String path = uuid + ".";
        // A null value removes the key, so an unset name, address, inviter or date leaves no
        // entry.
        yaml.set(path + "name", lastName);
        yaml.set(path + "ip", lastIp);
        yaml.set(path + "first-join", firstJoinMillis);
        yaml.set(path + "playtime-seconds", playtimeSeconds);
        yaml.set(path + "referred-by", referredBy == null ? null : referredBy.toString());
        yaml.set(path + "referred-by-name", referredByName);
        yaml.set(path + "claimed", claimed);
        yaml.set(path + "qualified", qualified);
        yaml.set(path + "referrals", totalReferrals);
        yaml.set(path + "pending-inviter-rewards", pendingInviterRewards);
        yaml.set(path + "payouts-today", payoutsToday);
        yaml.set(path + "last-payout-date", lastPayoutDate == null ? null : lastPayoutDate.toString());
    }

    public void startSession(long nowMillis) {
        // 0 means no session, so a start time of 0 would not count; a second call replaces the
        // start and loses the time since the first.
        sessionStartMillis = nowMillis;
    }

    /** Adds the open session to the stored playtime and ends it. */
    public void flushSession(long nowMillis) {
        // The total must be taken before the start is cleared, or the session's seconds would be
        // lost.
        playtimeSeconds = getTotalPlaytimeSeconds(nowMillis);
        sessionStartMillis = 0L;
    }

    /** Stored playtime plus the open session. */
    public long getTotalPlaytimeSeconds(long nowMillis) {
        // Worked example: 120 stored seconds and a session from 1,000,000 to 1,095,500 ms add
        // 95,500 / 1000 = 95, giving 215; the integer division drops up to 999 ms at each flush.
        return playtimeSeconds + (sessionStartMillis == 0L ? 0L : (nowMillis - sessionStartMillis) / 1000L);
    }

    public void addReferral() {
        totalReferrals++;
    }

    public void addPendingInviterReward() {
        pendingInviterRewards++;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastIp() {
        return lastIp;
    }

    public void setLastIp(String lastIp) {
        this.lastIp = lastIp;
    }

    public long getFirstJoinMillis() {
        return firstJoinMillis;
    }

    public void setFirstJoinMillis(long firstJoinMillis) {
        this.firstJoinMillis = firstJoinMillis;
    }

    public UUID getReferredBy() {
        return referredBy;
    }

    public void setReferredBy(UUID referredBy) {
        this.referredBy = referredBy;
    }

    public String getReferredByName() {
        return referredByName;
    }

    public void setReferredByName(String referredByName) {
        this.referredByName = referredByName;
    }

    public boolean isClaimed() {
        return claimed;
    }

    public void setClaimed(boolean claimed) {
        this.claimed = claimed;
    }

    public boolean isQualified() {
        return qualified;
    }

    public void setQualified(boolean qualified) {
        this.qualified = qualified;
    }

    public int getTotalReferrals() {
        return totalReferrals;
    }

    public int getPendingInviterRewards() {
        return pendingInviterRewards;
    }

    public void setPendingInviterRewards(int pendingInviterRewards) {
        this.pendingInviterRewards = pendingInviterRewards;
    }

    public int getPayoutsToday() {
        return payoutsToday;
    }

    public void setPayoutsToday(int payoutsToday) {
        this.payoutsToday = payoutsToday;
    }

    public LocalDate getLastPayoutDate() {
        return lastPayoutDate;
    }

    public void setLastPayoutDate(LocalDate lastPayoutDate) {
        this.lastPayoutDate = lastPayoutDate;
    }
}
