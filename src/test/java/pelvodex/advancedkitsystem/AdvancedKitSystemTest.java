/*
 * Drives the whole plug-in through StandInServer with scripted input lines, then checks the exact
 * text it prints and the files it writes. Each run call captures System.out for one server
 * lifetime from start to stop. A second run in the same test reuses the folder, which is how
 * restarts are tested: the second run reads data.yml from the first. The scripts mix console
 * commands, player commands prefixed with a name, and actions such as join with permissions, click
 * on a slot, tick, inv and deposit.
 */
package pelvodex.advancedkitsystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.UUID;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Runs the plug-in in the stand-in server, fed console lines as a user types them.
 */
class AdvancedKitSystemTest {

    /**
     * JUnit gives each test a new empty folder, so every test starts without config or data files.
     */
    @TempDir
    File folder;

    /**
     * System.out is restored in finally even when the server throws, so later tests do not print
     * into this buffer.
     */
    private String run(boolean vault, BufferedReader in) throws Exception {
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            // vault chooses whether the server offers Vault with an economy. false produces the
            // missing-Vault warnings.
            StandInServer.run(folder, vault, in);
        } finally {
            System.setOut(original);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private String run(String... lines) throws Exception {
        // Joining with newlines makes each readLine return one scripted line, as if typed. Vault
        // is on.
        return run(true, new BufferedReader(new StringReader(String.join("\n", lines))));
    }

    private Path file(String name) {
        return folder.toPath().resolve("plugins/AdvancedKitSystem/" + name);
    }

    private static int count(String text, String part) {
        // Pattern.quote keeps '[' and '.' literal. The limit of -1 keeps trailing empty pieces, so
        // the piece count minus one is the number of matches. For example, "axbx" split on "x"
        // gives ["a","b",""], and 3 - 1 = 2.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    void enableWritesDefaultsLinksVaultRegistersCommandsAndAutoSaves() throws Exception {
        // The ticks add up to 6000. The checks below show the auto-save comes after the list
        // printed after tick 5999, and appears exactly once.
        String out = run("/kits", "tick 5999", "/kitadmin list", "tick 1", "join alice advancedkits.use", "alice /kits",
                "click alice 11");

        assertTrue(Files.exists(file("config.yml")) && Files.exists(file("kits.yml")));
        assertTrue(out.contains("Economy system linked successfully via Vault!"));
        // The shipped kits.yml loads three kits, and that line directly follows the enable
        // message.
        assertTrue(out.contains("AdvancedKitSystem v1.0.0 has been enabled!\n[INFO] [AdvancedKitSystem] Loaded 3 kits successfully."));
        // The console may not open the menu.
        assertTrue(out.contains("[CONSOLE] §cOnly players can use this command!"));
        assertTrue(out.contains("[CONSOLE] §7- §fwarrior §7($500.00)"));
        assertEquals(1, count(out, "Auto-saved player data."));
        assertTrue(out.indexOf("Auto-saved player data.") > out.indexOf("§6Premium kits:"));
        // The claim came after the auto-save; disabling writes it.
        assertTrue(out.endsWith("Player data saved successfully.\n[INFO] [AdvancedKitSystem] AdvancedKitSystem has been disabled!\n"));
        assertTrue(Files.readString(file("data.yml")).contains("starter:"));

        // Empty input with vault false: the server enables and stops at once, and only the
        // warnings are checked.
        out = run(false, new BufferedReader(new StringReader("")));
        assertTrue(out.contains("[WARNING] [AdvancedKitSystem] Vault not found! Premium kit purchases will be disabled.\n"
                + "[WARNING] [AdvancedKitSystem] Install Vault and an economy plugin to enable purchases."));
    }

    @Test
    void kitsOpensTheMenuAndEveryClickInItIsCancelled() throws Exception {
        // bob lacks advancedkits.use. carol's advancedkits.premium.* makes Warrior show as owned,
        // while alice sees it locked with a price.
        String out = run("join alice advancedkits.use", "join bob", "join carol advancedkits.use advancedkits.premium.*",
                "alice /kits", "click alice 40", "click alice 0", "bob /kits", "carol /kits");

        assertTrue(out.contains("[alice] menu \"§6§lKit Selection Menu\"\n  0: GRAY_STAINED_GLASS_PANE x1 name=\" \"\n"));
        assertTrue(out.contains("  11: STONE_SWORD x1 name=\"§aStarter\" lore=[§7Basic gear to get going., , "
                + "§aFree kit §7- cooldown: §f5m 0s, §eClick to claim!]\n"));
        assertTrue(out.contains("  15: RED_STAINED_GLASS_PANE x1 name=\"§cWarrior\" lore=[§7Diamond gear for fighters., , "
                + "§cLocked §7- price: §f$500.00, §eClick to buy!]\n  16:"));
        // Slot 26 is filled and slot 27 does not exist, so the menu has 27 slots.
        assertTrue(out.contains("  26: GRAY_STAINED_GLASS_PANE") && !out.contains("  27: "));
        // Raw slot 40 lies past the 27-slot menu, in the player's own inventory, yet it is still
        // cancelled, as is the filler slot 0.
        assertTrue(out.contains("click 40 cancelled\nclick 0 cancelled\n"));
        assertTrue(out.contains("[bob] §8[§6Kits§8] §cYou don't have permission to do that!"));
        assertTrue(out.contains("  15: DIAMOND_SWORD x1 name=\"§cWarrior\" lore=[§7Diamond gear for fighters., , "
                + "§aOwned §7- cooldown: §f24h 0m, §eClick to claim!]"));
    }

    @Test
    void claimingAFreeKitGivesItsItemsThenCooldownPermissionAndFullInventoryStopIt() throws Exception {
        // vip gives two items, as seen at slots 4 and 5 below, so 18 gives fill all 36 of dave's
        // slots and the starter claim cannot fit.
        String[] gives = new String[18];
        Arrays.fill(gives, "/kitadmin give dave vip");
        String out = run("join alice advancedkits.use", "alice /kits", "click alice 11", "inv alice", "alice /kits",
                "click alice 11", "alice /kits", "click alice 13", "join dave advancedkits.use advancedkits.kit.vip",
                String.join("\n", gives), "dave /kits", "click dave 11");

        assertTrue(out.contains("[alice] §aYou claimed §aStarter§a!"));
        assertTrue(out.contains("alice's inventory:\n  0: STONE_SWORD x1 name=\"§7Starter Sword\" "
                + "lore=[§7A trusty blade, §7for new players] enchants={SHARPNESS=1}\n  1: BREAD x16\n"));
        // Only the "4m 5" prefix is matched, so any remaining time from 4m 50s to 4m 59s passes,
        // which allows for time spent between the claim and the check.
        assertTrue(out.contains("  11: STONE_SWORD x1 name=\"§aStarter\" lore=[§7Basic gear to get going., , §cOn cooldown: §f4m 5"));
        assertTrue(out.contains("[alice] §cYou can claim this kit again in 4m 5"));
        // The refused click on slot 13 gets the prefixed no-permission message, while claim
        // messages carry no prefix.
        assertTrue(out.contains("[alice] §8[§6Kits§8] §cYou don't have permission to do that!"));
        assertTrue(out.contains("[dave] §8[§6Kits§8] §cYour inventory is full!"));
    }

    @Test
    void buyingAPremiumKitAndWhatSurvivesARestart() throws Exception {
        // Price 500 with a balance of 320 leaves 500 - 320 = 180 missing. After depositing 200,
        // buying leaves 520 - 500 = 20. The second click claims the kit, and "deposit bob 0"
        // prints the balance.
        String out = run("join bob advancedkits.use", "deposit bob 320", "bob /kits", "click bob 15", "deposit bob 200",
                "bob /kits", "click bob 15", "click bob 15", "inv bob", "deposit bob 0");

        assertTrue(out.contains("[bob] §cYou need $180.00 more to buy this kit."));
        // The menu reopens right after the purchase.
        assertTrue(out.contains("[bob] §aYou bought §cWarrior §afor $500.00!\n[bob] menu"));
        assertTrue(out.contains("  15: DIAMOND_SWORD x1 name=\"§cWarrior\" lore=[§7Diamond gear for fighters., , §aOwned"));
        assertTrue(out.contains("[bob] §aYou claimed §cWarrior§a!"));
        assertTrue(out.contains("bob's inventory:\n  0: DIAMOND_SWORD x1 enchants={SHARPNESS=3}\n  1: DIAMOND_CHESTPLATE x1\n"));
        assertTrue(out.contains("bob's balance: $20.00\n"));
        // Ownership is stored under the UUID built from "OfflinePlayer:" plus the name, the same
        // one bob gets on every run.
        assertTrue(Files.readString(file("data.yml")).contains("owned:\n  " + UUID.nameUUIDFromBytes(
                "OfflinePlayer:bob".getBytes(StandardCharsets.UTF_8)) + ":\n  - warrior"));

        // Same folder again: ownership and the cooldown of the first run's claim carry over, shown
        // as 23h 59m.
        out = run("join bob advancedkits.use", "bob /kits");
        assertTrue(out.contains("  15: DIAMOND_SWORD x1 name=\"§cWarrior\" lore=[§7Diamond gear for fighters., , §cOn cooldown: §f23h 59m]"));

        // Without Vault the price shows with no currency sign and buying is refused.
        out = run(false, new BufferedReader(new StringReader("join eve advancedkits.use\neve /kits\nclick eve 15")));
        assertTrue(out.contains("§cLocked §7- price: §f500.00, §eClick to buy!]"));
        assertTrue(out.contains("[eve] §cEconomy system is not available!"));
    }

    @Test
    void kitsYmlItemsIconsBadEntriesAndAKitThatDoesNotFit() throws Exception {
        // Creating the plugin folder and writing kits.yml before the run means the default
        // kits.yml is not copied over it.
        Files.createDirectories(file(""));
        // odd has a bad icon, one good and one bad item; broken has an unknown type; pair needs
        // two slots for its two BREAD items.
        Files.writeString(file("kits.yml"), "kits:\n  odd:\n    icon: NOT_A_BLOCK\n    slot: 2\n    items:\n"
                + "      - \"BREAD 2 NAME:&eOld_Loaf LORE:&7a|b SHARPNESS:4\"\n      - \"NOT_AN_ITEM 1\"\n"
                + "  broken:\n    type: WEIRD\n  pair:\n    slot: 3\n    items:\n      - BREAD\n      - BREAD\n");
        // Together with the first give, odd is given 35 times, each taking its own slot, which
        // leaves one free slot for pair.
        String[] gives = new String[34];
        Arrays.fill(gives, "/kitadmin give alice odd");
        String out = run("join alice advancedkits.use", "/kitadmin give alice odd", "inv alice", "alice /kits",
                String.join("\n", gives), "/kitadmin give alice pair");

        assertTrue(out.contains("Invalid icon material 'NOT_A_BLOCK' for kit 'odd'. Using CHEST."));
        assertTrue(out.contains("Could not parse item: NOT_AN_ITEM 1"));
        assertTrue(out.contains("Error loading kit 'broken'"));
        // Underscores in NAME become spaces, '|' splits LORE into lines, and the bad item is
        // skipped, leaving one stack.
        assertTrue(out.contains("alice's inventory:\n  0: BREAD x2 name=\"§eOld Loaf\" lore=[§7a, b] enchants={SHARPNESS=4}\n[alice] menu"));
        // With an invalid icon and no display name, the menu shows a CHEST named by the kit id.
        assertTrue(out.contains("  2: CHEST x1 name=\"odd\""));
        // One slot is left for two items: nothing is given.
        assertTrue(out.contains("[alice] §8[§6Kits§8] §cYour inventory is full!") && !out.contains("Gave pair"));
    }

    @Test
    void kitAdminReloadGiveResetListAndPermission() throws Exception {
        Path kits = file("kits.yml");
        // alice lacks the admin permission, so her /kitadmin list is refused.
        BufferedReader in = new BufferedReader(new StringReader(String.join("\n", "join alice advancedkits.use",
                "alice /kitadmin list", "alice /kits", "click alice 11", "/kitadmin reset alice starter", "alice /kits",
                "click alice 11", "/kitadmin give alice vip", "inv alice", "/kitadmin", "/kitadmin reload", "/kitadmin list"))) {
            @Override
            public String readLine() throws IOException {
                String line = super.readLine();
                // kits.yml is rewritten just as the reload line is read, so every earlier line
                // used the shipped kits and the reload loads one kit.
                if ("/kitadmin reload".equals(line)) {
                    Files.writeString(kits, "kits:\n  fresh:\n    slot: 1\n");
                }
                return line;
            }
        };
        String out = run(true, in);

        assertTrue(out.contains("[alice] §8[§6Kits§8] §cYou don't have permission to do that!"));
        // The reset lets alice claim starter a second time.
        assertEquals(2, count(out, "[alice] §aYou claimed §aStarter§a!"));
        // Two starter claims of two items each fill slots 0 to 3, so vip's items land in slots 4
        // and 5.
        assertTrue(out.contains("  4: IRON_SWORD x1 enchants={SHARPNESS=2}\n  5: IRON_CHESTPLATE x1\n"));
        assertTrue(out.contains("[CONSOLE] §6/kitadmin reload §7- Reload the config files"));
        // After the reload only fresh is free and the premium list is empty; the next line is the
        // server's own log.
        assertTrue(out.contains("[CONSOLE] §aReloaded! 1 kits loaded.\n[CONSOLE] §6Free kits:\n[CONSOLE] §7- §ffresh\n"
                + "[CONSOLE] §6Premium kits:\n[INFO]"));
    }
}
