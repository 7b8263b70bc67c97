package dev.vouch.service;

import java.time.LocalDate;

/**
 * Pure, stateless abuse-prevention rules.
 *
 * <p>Every rule lives here as a {@code static} method over plain values, with no Bukkit, no
 * player and no time source baked in. That keeps the rules trivially testable and keeps all the
 * "decide" logic in one place, away from the plumbing inside {@link ReferralService}.
 */
public final class AbuseRules {

    private AbuseRules() {}

    /**
     * Is a claim still allowed, given when the player first joined and how long they had?
     *
     * <p>{@code claimWindowMinutes <= 0} means no deadline.
     */
    public static boolean withinClaimWindow(long firstJoinMillis, long nowMillis, int claimWindowMinutes) {
        if (claimWindowMinutes <= 0) return true;
        // Inclusive bound: exactly claimWindowMinutes after first join still counts. The 60_000L
        // literal makes the multiply long, so a large minute count cannot overflow int; 30 minutes
        // gives 1,800,000 ms.
        return (nowMillis - firstJoinMillis) <= claimWindowMinutes * 60_000L;
    }

    /**
     * Do the inviter and invitee share a last-seen IP? The IP may be {@code null} for offline or
     * unknown players; a missing IP never counts as "same" so the rule cannot accidentally block
     * everyone whose address was never recorded.
     */
    public static boolean isSameIp(String inviterIp, String inviteeIp, boolean blockEnabled) {
        // Only the inviter side is null-checked; a null invitee IP still yields false because
        // equals(null) is false.
        if (!blockEnabled || inviterIp == null) return false;
        return inviterIp.equals(inviteeIp);
    }

    /**
     * Has the invitee played long enough to qualify?  A {@code requiredMinutes} of zero or less
     * always qualifies.
     */
    public static boolean qualified(long playtimeSeconds, int requiredMinutes) {
        // Widening to long before multiplying keeps large minute values from overflowing; 60
        // minutes needs 3,600 seconds, so 3,599 fails. Zero or negative minutes gives a threshold
        // of 0 or below, which any non-negative playtime meets.
        return playtimeSeconds >= requiredMinutes * 60L;
    }

    /**
     * Has an inviter already hit their daily payout cap? A cap of zero or less is unlimited.
     *
     * @param payoutsToday  payouts recorded against the tracked account
     * @param lastPayoutDate day the tracked count belongs to
     * @param today         the current day (injected so the rule is testable)
     */
    public static boolean dailyCapReached(int payoutsToday, LocalDate lastPayoutDate, LocalDate today,
                                          int dailyCap) {
        if (dailyCap <= 0) return false;
        // A count recorded on another day, or with a null date, is treated as zero, so the cap
        // resets at the first check of a new day without any stored reset.
        int effective = today.equals(lastPayoutDate) ? payoutsToday : 0;
        return effective >= dailyCap;
    }

    /**
     * The payout counter an inviter should be set to after a successful payout, rolling the count
     * over to {@code today} when the recorded day is stale.
     */
    public static int nextPayoutCount(int payoutsToday, LocalDate lastPayoutDate, LocalDate today) {
        // Must use the same staleness rule as dailyCapReached, or the counter written after a
        // payout would disagree with the next cap check.
        int base = today.equals(lastPayoutDate) ? payoutsToday : 0;
        return base + 1;
    }

    /** Minimal self-check; run with assertions enabled. */
    public static void main(String[] args) {
        // An arbitrary base instant; only differences from it matter to the window rule.
        long t0 = 1_000_000_000L;

        // claim window
        assert withinClaimWindow(t0 - 5 * 60_000L, t0, 30) : "inside window";
        assert !withinClaimWindow(t0 - 40 * 60_000L, t0, 30) : "outside window";
        assert withinClaimWindow(t0 - 999L * 60_000L, t0, 0) : "unlimited window";

        // same IP
        assert isSameIp("1.2.3.4", "1.2.3.4", true) : "same ip blocked";
        assert !isSameIp("1.2.3.4", "5.6.7.8", true) : "different ip allowed";
        assert !isSameIp("1.2.3.4", "1.2.3.4", false) : "check disabled";
        assert !isSameIp(null, null, true) : "missing ip never blocked";

        // qualification threshold
        assert qualified(3600, 60) : "exactly at threshold qualifies";
        assert !qualified(3599, 60) : "just under threshold does not";
        assert qualified(0, 0) : "zero threshold always qualifies";

        // daily cap
        LocalDate today = LocalDate.of(2026, 7, 14);
        LocalDate yesterday = today.minusDays(1);
        assert dailyCapReached(5, today, today, 5) : "at cap, same day";
        assert !dailyCapReached(5, yesterday, today, 5) : "stale day rolls over";
        assert !dailyCapReached(3, today, today, 5) : "below cap";
        assert !dailyCapReached(999, today, today, 0) : "unlimited cap";
        assert nextPayoutCount(5, yesterday, today) == 1 : "rollover resets count";
        assert nextPayoutCount(2, today, today) == 3 : "increments same day";

        System.out.println("AbuseRules self-check passed.");
    }
}
