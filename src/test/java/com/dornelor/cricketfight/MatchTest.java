/*
 * Runs whole matches in the pit arena created before each test, advancing the world with tick
 * commands and checking targets, health, winners and the status line. Other tests check which
 * attacks and targets are allowed during and outside a match, how manager-spawned mobs behave, and
 * that arenas survive a restart of the launcher on the same world folder.
 */
package com.dornelor.cricketfight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.world.entity.Mob;

class MatchTest extends GameTest {
    @BeforeEach
    void start() {
        game.run("/cricketfight create pit -10 60 -10 10 70 10");
    }

    private void startMatch(Mob red, Mob blue) {
        // Adds each fighter to its team by UUID and starts, so other mobs in pit stay out of the
        // match.
        game.run("/cricketfight add pit red " + red.m_20148_(), "/cricketfight add pit blue " + blue.m_20148_(), "/cricketfight start pit");
    }

    @Test
    void fightersChaseAndHitUntilOneTeamIsLeftThenWinnersAreHealed() {
        Mob zombie = game.summon("zombie", -6, 61, 0);
        Mob skeleton = game.summon("skeleton", 6, 61, 0);
        startMatch(zombie, skeleton);
        game.run("tick 5");
        // Within 5 ticks each fighter targets the other.
        assertEquals(skeleton, zombie.m_5448_());
        assertEquals(zombie, skeleton.m_5448_());
        // Each pass puts the world clock one more tick ahead, so the marker is checked at two
        // different offsets.
        for (int shift = 0; shift < 2; shift++) {
            int sent = game.launcher.level.particlesSent;
            game.launcher.level.tick(); // the world's clock a tick ahead of the server's, as in a loaded world
            game.run("tick 20");
            assertTrue(game.launcher.level.particlesSent > sent, "a team marker every second");
        }
        List<String> printed = game.run("tick 400");
        // Over 400 ticks only the win line is printed.
        assertEquals(List.of("[chat] The red team wins in pit!"), printed);
        assertFalse(skeleton.m_6084_());
        // The winner is healed to 20 and no longer targets anything.
        assertEquals(20.0F, zombie.m_21223_());
        assertNull(zombie.m_5448_());
        assertTrue(game.launcher.level.particlesSent > 0);
        // The dead skeleton drops out of blue's count, which reads 0/0.
        assertEquals("[chat] pit: Finished; red 1/1 alive, blue 0/0 alive; dimension minecraft:overworld.",
                game.last("/cricketfight status pit"));
    }

    @Test
    void mobsWithoutAttackDamageHitForTwoAndRunawaysArePutBack() {
        Mob red = game.summon("cow", -1, 61, 0);
        Mob blue = game.summon("cow", 1, 61, 0);
        startMatch(red, blue);
        game.run("tick 5");
        // Cows have no attack damage of their own, so each hit deals 2: 10 down to 8 after one
        // exchange.
        assertEquals(8.0F, red.m_21223_());
        assertEquals(8.0F, blue.m_21223_());
        // x 30 is past pit's edge at 10; after 5 ticks the cow must be back within 10.5.
        blue.m_6021_(30, 61, 0);
        game.run("tick 5");
        assertTrue(blue.m_20185_() <= 10.5, "back inside the arena");
        assertEquals(List.of("[chat] The red team wins in pit!"), game.run("tick 200"));
        // The winning cow is healed back to 10.
        assertEquals(10.0F, red.m_21223_());
    }

    @Test
    void aMatchWithNoFighterLeftIsADraw() {
        Mob red = game.summon("zombie", -1, 61, 0);
        Mob blue = game.summon("zombie", 1, 61, 0);
        startMatch(red, blue);
        // With both fighters gone, the next ticks end the match as a draw.
        red.m_146870_();
        blue.m_146870_();
        assertEquals(List.of("[chat] The match in pit is a draw."), game.run("tick 5"));
    }

    @Test
    void onlyOpponentsOfTheSameRunningArenaMayHurtOrTargetFighters() {
        Mob red = game.summon("zombie", -8, 61, 0);
        Mob blue = game.summon("zombie", 8, 61, 0);
        Mob bystander = game.summon("spider", 0, 61, 8);
        startMatch(red, blue);
        // During the match the player cannot hurt a fighter, and a mob outside the match cannot
        // target one.
        assertEquals("[attack] no damage", game.last("attack " + red.m_19879_()));
        assertFalse(bystander.m_7327_(blue));
        assertTrue(red.m_7327_(blue));
        // Once stopped, both limits lift.
        game.run("/cricketfight stop pit");
        assertEquals("[attack] hit", game.last("attack " + red.m_19879_()));
        assertTrue(bystander.m_7327_(blue));
    }

    @Test
    void managerSpawnedMobsStayCalmOutsideAMatchAndDoNotBurn() {
        // The manager-spawned zombie is compared with a wild one summoned outside pit.
        Mob mob = game.spawn("pit", "zombie", 1).get(0);
        Mob wild = game.summon("zombie", 20, 61, 20);
        // Setting the player as target does not stick, and the mob declines the player as a
        // target.
        mob.m_6710_(game.launcher.player);
        assertNull(mob.m_5448_());
        assertFalse(mob.m_7327_(game.launcher.player));
        assertTrue(wild.m_7327_(game.launcher.player));
        // After one tick both checks are false for the spawned zombie, while the wild zombie's
        // m_6060_ is true, the burning the test name says spawned mobs avoid.
        mob.m_21561_(true);
        game.run("tick 1");
        assertFalse(mob.m_5912_());
        assertFalse(mob.m_6060_());
        assertTrue(wild.m_6060_());
    }

    @Test
    void arenasAreSavedAndARunningMatchWaitsAgainAfterARestart() {
        Mob red = game.summon("zombie", -1, 61, 0);
        Mob blue = game.summon("zombie", 1, 61, 0);
        startMatch(red, blue);
        // The controller generates Auto Arena 1 at 100, 64, 100, clear of pit.
        game.run("give cricketfight:arena_controller", "tp 100 64 100", "use");
        game.press("Generate");
        // A new Game on the same folder reloads what the stopped launcher saved.
        game.launcher.stop();
        Game again = new Game(world);
        assertEquals("[chat] Arenas: pit, Auto Arena 1", again.last("/cricketfight list"));
        // The running match comes back Waiting, with each team 0 of 1 alive.
        assertEquals("[chat] pit: Waiting; red 0/1 alive, blue 0/1 alive; dimension minecraft:overworld.",
                again.last("/cricketfight status pit"));
        again.run("give cricketfight:arena_controller", "use");
        // The generated arena still shows in the new player's manager.
        assertTrue(again.screenText().contains("Auto Arena 1"));
    }
}
