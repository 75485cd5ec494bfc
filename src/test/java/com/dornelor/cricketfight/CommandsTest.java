/*
 * Drives the /cricketfight command tree through Game, asserting the exact chat or error line each
 * command prints. The tests cover arena creation rules, joining mobs to teams, the start/stop
 * lifecycle and which commands a running match blocks, plus help, tab completion and the
 * permission gate. Each test starts from GameTest's fresh world, so there are no arenas or mobs at
 * the start.
 */
package com.dornelor.cricketfight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.world.entity.Mob;

class CommandsTest extends GameTest {
    @Test
    void createChecksNameSizeAndOverlap() {
        // Corners may come in any order: 10, 70, 10 and -10, 60, -10 are stored as from -10, 60,
        // -10 to 10, 70, 10.
        assertEquals("[chat] Created arena pit from -10, 60, -10 to 10, 70, 10.",
                game.last("/cricketfight create pit 10 70 10 -10 60 -10"));
        // Names are compared without case, so PIT clashes with pit.
        assertEquals("[error] An arena named PIT already exists.", game.last("/cricketfight create PIT 30 60 30 40 70 40"));
        // y 60 to 61 spans only 2 blocks, below the minimum of 3.
        assertEquals("[error] Each side of an arena must be from 3 to 128 blocks long.",
                game.last("/cricketfight create flat 30 60 30 40 61 40"));
        // x -60 to 70 spans 131 blocks, over the maximum of 128.
        assertEquals("[error] Each side of an arena must be from 3 to 128 blocks long.",
                game.last("/cricketfight create huge -60 60 20 70 70 30"));
        // Bounds are inclusive: x 10 belongs to both pit (-10 to 10) and this box, so it overlaps,
        // while starting at 11 succeeds.
        assertEquals("[error] It overlaps another arena.", game.last("/cricketfight create next 10 60 10 20 70 20"));
        assertEquals("[chat] Created arena next from 11, 60, 11 to 20, 70, 20.", game.last("/cricketfight create next 11 60 11 20 70 20"));
        // The list comes out in creation order here.
        assertEquals("[chat] Arenas: pit, next", game.last("/cricketfight list"));
    }

    @Test
    void addJoinsLivingMobsInsideTheArenaAndRejectsBadInput() {
        game.run("/cricketfight create pit -10 60 -10 10 70 10", "/cricketfight create other 20 60 20 30 70 30");
        game.summon("zombie", -3, 61, 0);
        game.summon("skeleton", 40, 61, 0);
        Mob outsider = game.summon("spider", 25, 61, 25);
        assertEquals("[error] No arena named nowhere.", game.last("/cricketfight add nowhere red @e"));
        // Only red and blue are teams; draw is refused like any other word.
        assertEquals("[error] Unknown team green: use red or blue.", game.last("/cricketfight add pit green @e"));
        assertEquals("[error] Unknown team draw: use red or blue.", game.last("/cricketfight add pit draw @e"));
        // Team names ignore case. Of the four entities @e matches, only the zombie at -3, 61, 0 is
        // inside pit, so 3 are skipped.
        assertEquals("[chat] Added 1 mob(s) to the Blue team of pit (3 skipped).", game.last("/cricketfight add pit BLUE @e"));
        // The skeleton at x 40 lies outside pit, which leaves no candidate.
        assertEquals("[error] No living mob inside the arena could join.", game.last("/cricketfight add pit red @e[type=minecraft:skeleton]"));
        // A UUID picks one entity; the spider at 25, 61, 25 lies inside other, which spans 20 to
        // 30.
        assertEquals("[chat] Added 1 mob(s) to the Red team of other (0 skipped).", game.last("/cricketfight add other red " + outsider.m_20148_()));
        outsider.m_6021_(0, 61, 3);
        // Now inside pit, the spider still cannot join because it is already on other's red team;
        // the status below shows pit's red team still empty.
        assertEquals("[error] No living mob inside the arena could join.", game.last("/cricketfight add pit red @e[type=minecraft:spider]"));
        assertEquals("[chat] pit: Waiting; red 0/0 alive, blue 1/1 alive; dimension minecraft:overworld.", game.last("/cricketfight status pit"));
    }

    @Test
    void matchLifecycleCommands() {
        game.run("/cricketfight create pit -10 60 -10 10 70 10");
        game.summon("zombie", -3, 61, 0);
        game.summon("skeleton", 3, 61, 0);
        // start needs a living fighter on each team, even with mobs standing inside.
        assertEquals("[error] Both teams need a living fighter.", game.last("/cricketfight start pit"));
        game.run("/cricketfight add pit red @e[type=minecraft:zombie]", "/cricketfight add pit blue @e[type=minecraft:skeleton]");
        assertEquals("[error] The match in pit is not running.", game.last("/cricketfight stop pit"));
        assertEquals("[chat] The match in pit has started: 1 red against 1 blue!", game.last("/cricketfight start pit"));
        // While the match runs, start, add, clear and delete are each refused with the same
        // message.
        assertEquals("[error] The match in pit is running.", game.last("/cricketfight start pit"));
        assertEquals("[error] The match in pit is running.", game.last("/cricketfight add pit red @e"));
        assertEquals("[error] The match in pit is running.", game.last("/cricketfight clear pit"));
        assertEquals("[error] The match in pit is running.", game.last("/cricketfight delete pit"));
        // Fighters of a running match cannot leave their team, so remove finds none.
        assertEquals("[error] None of those mobs could leave a team.", game.last("/cricketfight remove @e"));
        assertEquals("[chat] Stopped the match in pit.", game.last("/cricketfight stop pit"));
        // After stop only the zombie matches, so 1 mob is removed.
        assertEquals("[chat] Removed 1 mob(s) from their teams.", game.last("/cricketfight remove @e[type=minecraft:zombie]"));
        assertEquals("[chat] Cleared both teams of pit.", game.last("/cricketfight clear pit"));
        assertEquals("[chat] pit: Waiting; red 0/0 alive, blue 0/0 alive; dimension minecraft:overworld.", game.last("/cricketfight status pit"));
        assertEquals("[chat] Deleted arena pit.", game.last("/cricketfight delete pit"));
        // A second delete finds no arena left.
        assertEquals("[error] No arena named pit.", game.last("/cricketfight delete pit"));
        assertEquals("[chat] There are no arenas.", game.last("/cricketfight list"));
    }

    @Test
    void helpSuggestionsAndPermission() {
        List<String> help = game.run("/cricketfight");
        // Bare /cricketfight prints the 9-line help, the same lines as /cricketfight help, with
        // list last.
        assertEquals(9, help.size());
        assertEquals("[chat] /cricketfight list - list the arenas", help.get(8));
        assertEquals(help, game.run("/cricketfight help"));
        game.run("/cricketfight create Pit -10 60 -10 10 70 10", "/cricketfight create arena2 20 60 20 30 70 30");
        // Arena name completion ignores case: p matches Pit.
        assertEquals("[suggestions] Pit", game.last("complete /cricketfight status p"));
        assertEquals("[suggestions] Pit, arena2", game.last("complete /cricketfight start "));
        assertEquals("[suggestions] red, blue", game.last("complete /cricketfight add Pit "));
        // At permission level 0 the whole command is unknown, not merely refused.
        game.run("op 0");
        assertTrue(game.last("/cricketfight list").startsWith("[error] Unknown command"));
    }
}
