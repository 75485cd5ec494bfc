/*
 * Checks what the mod registers at load and how its three items behave in use. The tests read the
 * network channel and the creative tab, compare tooltips, and use each item near arenas created by
 * command, asserting the printed action-bar, use and chat lines and what happens to nearby mobs
 * and items.
 */
package com.dornelor.cricketfight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dornelor.cricketfight.client.ArenaManagementScreen;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

class ItemsTest extends GameTest {
    @Test
    void modLoadRegistersItemsTabAndChannel() {
        SimpleChannel channel = NetworkRegistry.channels().stream()
                .filter(candidate -> candidate.name().equals(new ResourceLocation("cricketfight", "main"))).findFirst().orElseThrow();
        // The main channel carries 5 message types and, of the two versions tried, accepts only
        // protocol 7.
        assertEquals(5, channel.messageCount());
        assertTrue(channel.accepts("7"));
        assertFalse(channel.accepts("6"));
        // The tab uses the controller as its icon and lists the three items in this order.
        assertEquals(List.of("[tab] cricketfight:cricket_fight \"Cricket Fight\" icon cricketfight:arena_controller",
                "[tab item] cricketfight:arena_controller", "[tab item] cricketfight:arena_clear_token",
                "[tab item] cricketfight:arena_drop_sweeper"), game.run("creative"));
    }

    @Test
    void itemTooltipsHaveTwoLines() {
        // subList(1, 4) skips the give reply and takes the name and the two description lines.
        assertEquals(List.of("[tooltip] Arena Controller", "[tooltip] Use to open the arena manager",
                "[tooltip] In creative, the manager can generate an arena"), game.run("give cricketfight:arena_controller", "tooltip").subList(1, 4));
        assertEquals(List.of("[tooltip] Arena Clear Token", "[tooltip] Use to remove every mob in the nearest arena",
                "[tooltip] Range: 64 blocks"), game.run("give cricketfight:arena_clear_token", "tooltip").subList(1, 4));
        assertEquals(List.of("[tooltip] Arena Drop Sweeper", "[tooltip] Use to remove dropped items in the nearest arena",
                "[tooltip] Range: 64 blocks"), game.run("give cricketfight:arena_drop_sweeper", "tooltip").subList(1, 4));
    }

    @Test
    void controllerOpensTheManagerInTheAirAndOnABlock() {
        // Using the controller in the air opens the manager.
        game.run("give cricketfight:arena_controller", "use");
        assertTrue(Game.screen() instanceof ArenaManagementScreen);
        game.run("esc");
        assertNull(Game.screen());
        // Using it on a block is consumed and opens the manager too.
        assertEquals("[use] consume", game.last("use 0 63 0"));
        assertTrue(Game.screen() instanceof ArenaManagementScreen);
    }

    @Test
    void clearTokenRemovesTheMobsOfTheNearestManagedArena() {
        game.run("give cricketfight:arena_clear_token");
        // With no arena yet, use prints only the range message.
        assertEquals("[actionbar] No arena you manage within range.", game.run("use").get(0));
        game.run("/cricketfight create pit -10 60 -10 10 70 10", "/cricketfight create far 100 60 100 110 70 110");
        Mob fighter = game.summon("zombie", 0, 61, 0);
        game.summon("cow", 2, 61, 0);
        Mob elsewhere = game.summon("cow", 105, 61, 105);
        game.run("/cricketfight add pit red " + fighter.m_20148_());
        // Both the red fighter and the unassigned cow in pit go, 2 in all; the cow at 105, 61, 105
        // in far is left alone.
        assertEquals(List.of("[actionbar] Cleared pit: 2 mob(s) removed.", "[use] consume"), game.run("use"));
        assertFalse(fighter.m_6084_());
        assertTrue(elsewhere.m_6084_());
        // The removed fighter also leaves its team.
        assertEquals("[chat] pit: Waiting; red 0/0 alive, blue 0/0 alive; dimension minecraft:overworld.", game.last("/cricketfight status pit"));
        // A second use straight away is refused; 20 ticks later it works again and finds nothing
        // left.
        assertEquals("[use] cooling down", game.last("use"));
        game.run("tick 20");
        assertEquals("[actionbar] Cleared pit: 0 mob(s) removed.", game.run("use").get(0));
        // At 0, 64, 80 the player is 70 blocks past pit's edge at z 10, beyond the 64-block range,
        // and far is farther still.
        game.run("tp 0 64 80", "tick 20");
        assertEquals("[actionbar] No arena you manage within range.", game.run("use").get(0));
    }

    @Test
    void dropSweeperRemovesDroppedItemsInTheArena() {
        game.run("give cricketfight:arena_drop_sweeper");
        assertEquals("[actionbar] No arena you manage within range.", game.run("use").get(0));
        game.run("/cricketfight create pit -10 60 -10 10 70 10", "summon minecraft:item 0 61 0", "summon minecraft:item 20 61 0");
        Mob cow = game.summon("cow", 0, 61, 1);
        // Only the item at 0, 61, 0 lies inside pit; the one at x 20 stays, and the cow is
        // untouched.
        assertEquals("[actionbar] Swept pit: 1 dropped item(s) removed.", game.run("use").get(0));
        assertTrue(cow.m_6084_());
        assertEquals(1, game.run("entities").stream().filter(line -> line.contains("minecraft:item")).count());
    }
}
