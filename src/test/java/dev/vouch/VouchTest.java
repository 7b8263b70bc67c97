/*
 * Drives the plug-in end to end through StubServer. Each test starts a server in a fresh temporary
 * folder, where Bob joins first; then players join, type commands and click inventories, and the
 * tests assert on the last line of server.out, on balances and on placeholder text. claim gives
 * every joiner its own 127.0.0.N address, so address blocking only shows when a test reuses one.
 * edit changes a YAML file and then sends the reload command as the console.
 */
package dev.vouch;

import static org.bukkit.event.inventory.ClickType.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vouch.service.AbuseRules;

import java.io.File;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.StubPlayer;
import stubs.StubServer;

class VouchTest {

    @TempDir
    File dir;
    StubServer server;
    /**
     * JUnit makes a new instance for each test, so the counter starts at 0 and Bob, the first
     * joiner of a test, gets 127.0.0.1.
     */
    int ip;

    /** Starts the stand-in host, which loads the plug-in as the start command does; Bob joins. */
    @BeforeEach
    void start() throws Exception {
        server = new StubServer(dir);
        claim("Bob", null);
    }

    @AfterEach
    void stop() throws Exception {
        server.stop();
    }

    /** Joins from an address of its own and types the code if there is one. */
    private StubPlayer claim(String name, String code) {
        StubPlayer player = server.join(name, "127.0.0." + ++ip);
        if (code != null) {
            // An empty code sends 'rally refer ' with nothing after it, which shows the player's
            // own code.
            server.command(name, "rally refer " + code);
        }
        return player;
    }

    private void expect(String end) {
        String last = server.out.get(server.out.size() - 1);
        assertTrue(last.endsWith(end), last);
    }

    private double balance(String name) {
        return server.economy.getBalance(server.player(name));
    }

    private String papi(String name, String text) {
        return PlaceholderAPI.setPlaceholders(server.player(name), text);
    }

    /** Edits a YAML file of the data folder; a changed config.yml is reloaded as an admin would. */
    private void edit(String name, Object... pairs) throws Exception {
        File file = new File(dir, "plugins/Vouch/" + name);
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        // Paths and values alternate; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            yaml.set((String) pairs[i], pairs[i + 1]);
        }
        yaml.save(file);
        // Sent for every file, but reloadInternals rereads only config.yml; a data.yml edit counts
        // only when the records are loaded again, as after a restart.
        server.command(null, "rally refer reload");
    }

    @Test
    void recordsSurviveRestartAndClaimWindowEnds() throws Exception {
        claim("Carol", null);
        // Stopping first lets the shutdown write of data.yml happen before the edit, so the edit
        // is not overwritten; a first join 1 ms after the epoch puts Carol far outside the
        // 30-minute window.
        stop();
        edit("data.yml", server.player("Carol").getUniqueId() + ".first-join", 1L);
        start();
        claim("Alice", "bob");
        expect("Referred by bob! Play 60 minutes and you both get a reward.");
        claim("Carol", "bob");
        expect("within 30 minutes of your first join.");
    }

    @Test
    void referShowsOwnCodeToPlayersOnly() {
        claim("Alice", "");
        expect("[Alice] RallyRefer » Your code is Alice: friends type /rally refer Alice");
        server.command(null, "rally refer");
        expect("[Console] Players only.");
        server.command("Alice", "rally invite");
        expect("[Alice] /rally refer [code] | /rally refer edit|reload|stats <player>");
    }

    @Test
    void claimIsRefusedWhenAlreadyUnknownOrOwn() {
        // The second claim is refused, an unknown code is refused, and 'carol' matches Carol
        // herself in another case.
        claim("Alice", "Bob");
        claim("Alice", "Bob");
        expect("You have already claimed a referral.");
        claim("Carol", "Nobody");
        expect("No player with that code has joined.");
        claim("Carol", "carol");
        expect("You can't refer yourself.");
    }

    @Test
    void qualifiedReferralPaysInviteeAtOnceAndInviterNextTick() throws Exception {
        claim("Carol", "Bob");
        // Lowering the playtime does not pay Carol's earlier claim; only the next claim qualifies
        // at once.
        edit("config.yml", "qualify-playtime-minutes", 0, "invitee-reward.items", List.of(new ItemStack(Material.DIAMOND, 10)),
                "invitee-reward.commands", List.of("rally refer stats %player%"));
        assertEquals(0.0, balance("Carol") + balance("Bob"));
        // 35 stacks of 64 stone and 60 diamonds leave room for only 4 more diamonds, so of the 10
        // rewarded, 6 are dropped in the world.
        claim("Alice", null).getInventory().addItem(new ItemStack(Material.STONE, 64 * 35), new ItemStack(Material.DIAMOND, 60));
        server.command("Alice", "rally refer Bob");
        // The invitee is paid during the command; the inviter's 250 arrives only after the next
        // tick.
        assertEquals(100.0, balance("Alice"));
        assertTrue(server.out.containsAll(List.of("[World] dropped DIAMOND x6", "[Console] Vouch stats for Alice")));
        assertEquals(0.0, balance("Bob"));
        server.tick();
        assertEquals(250.0, balance("Bob"));
        expect("[Bob] RallyRefer » Alice played long enough: here is your referral reward!");
    }

    @Test
    void offlineInviterIsPaidAtNextJoin() throws Exception {
        server.quit("Bob");
        edit("config.yml", "qualify-playtime-minutes", 0);
        claim("Alice", "Bob");
        server.tick();
        // Bob is offline at the tick, so his reward waits for his next join.
        assertEquals(0.0, balance("Bob"));
        claim("Bob", null);
        assertEquals(250.0, balance("Bob"));
        expect("a friend played long enough: here is your referral reward!");
    }

    @Test
    void sameIpAndDailyCapSettleWithoutReward() throws Exception {
        edit("config.yml", "qualify-playtime-minutes", 0, "daily-payout-cap", 1);
        server.join("Alice", "127.0.0.1");
        server.command("Alice", "rally refer Bob");
        claim("Carol", "Bob");
        claim("Dave", "Bob");
        server.tick();
        assertEquals(List.of(0.0, 100.0, 0.0, 250.0), List.of(balance("Alice"), balance("Carol"), balance("Dave"), balance("Bob")));
        assertEquals("true true", papi("Alice", "%vouch_qualified% ") + papi("Dave", "%vouch_qualified%"));
    }

    @Test
    void adminCommandNeedsPermissionAndAnswersStatsReloadAndTab() throws Exception {
        server.command("Bob", "rally refer reload");
        expect("You don't have permission.");
        server.command(null, "rally refer stats");
        expect("[Console] Usage: /rally refer stats <player>");
        server.command(null, "rally refer stats Nobody");
        expect("[Console] Unknown player: Nobody");
        server.command(null, "rally refer stats bob");
        expect("[Console] Referred by: - | qualified: false");
        edit("config.yml", "messages.reloaded", "Done.");
        // The reload line uses the new text because edit sends reload after saving.
        expect("[Console] RallyRefer » Done.");
        assertEquals(List.of("refer"), server.tab("Bob", "rally "));
        // Bob lacks the admin permission, yet still gets the admin words.
        assertEquals(List.of("edit", "reload", "stats"), server.tab("Bob", "rally refer "));
    }

    @Test
    void rewardEditorCopiesRemovesClearsAndSavesItems() throws Exception {
        StubPlayer bob = server.player("Bob");
        server.op("Bob");
        server.command("Bob", "rally refer edit");
        server.click("Bob", 11, LEFT);
        var items = bob.getOpenInventory().getTopInventory();
        server.hold("Bob", Material.GOLD_INGOT, 3);
        server.click("Bob", 0, LEFT);
        server.click("Bob", 1, LEFT);
        assertEquals("GOLD_INGOT x3 GOLD_INGOT x3", items.getItem(0) + " " + bob.getItemOnCursor());
        server.click("Bob", 53, SHIFT_LEFT);
        server.drag("Bob", 60, 5);
        expect("[Bob] drag cancelled");
        server.click("Bob", 60, DOUBLE_CLICK);
        expect("[Bob] click cancelled");
        server.click("Bob", 0, LEFT);
        server.hold("Bob", Material.AIR, 1);
        server.click("Bob", 0, LEFT);
        assertEquals("null null", items.getItem(0) + " " + items.getItem(1));
        server.hold("Bob", Material.GOLD_INGOT, 3);
        server.click("Bob", 2, LEFT);
        // -999 is the raw slot Bukkit uses for a click outside the window.
        server.click("Bob", -999, LEFT);
        server.click("Bob", 49, LEFT);
        assertEquals(27, bob.getOpenInventory().getTopInventory().getSize());
        edit("config.yml", "qualify-playtime-minutes", 0);
        // The saved gold reaches Alice's first slot once qualification needs no playtime.
        assertEquals("GOLD_INGOT x3", claim("Alice", "Bob").getInventory().getItem(0) + "");
        server.click("Bob", 15, LEFT);
        server.click("Bob", 45, LEFT);
        assertEquals(27, bob.getOpenInventory().getTopInventory().getSize());
    }

    @Test
    void placeholdersShowReferralStats() {
        claim("Alice", "bob");
        // referred_by gives the stored name 'Bob', not the typed 'bob', and an unknown placeholder
        // is left as written.
        assertEquals("Alice 0 Bob false %vouch_other%", papi("Alice", "%vouch_code% %vouch_referrals% %vouch_referred_by% %vouch_qualified% %vouch_other%"));
    }

    @Test
    void abuseRulesSelfCheckPasses() {
        // Passes unless AbuseRules.main throws.
        AbuseRules.main(new String[0]);
    }
}
