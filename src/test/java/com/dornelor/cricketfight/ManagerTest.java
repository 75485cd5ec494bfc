/*
 * Exercises the arena manager screen and the server actions behind it, mostly by pressing labelled
 * widgets and reading the screen's text. Every test opens the manager with the controller first,
 * then acts either through the screen or by sending a packet through ModNetworking directly and
 * reading the last message the screen shows. The tests cover listing and cycling arenas, quick
 * generation of a 31 x 11 x 31 arena around the player, the mob catalog and spawn limits, team
 * assignment, the match buttons with a confirmed delete, and the effect picker. Errors appear on
 * screen with a leading "! ".
 */
package com.dornelor.cricketfight;

import static com.dornelor.cricketfight.network.ArenaActionC2SPacket.Action.APPLY_EFFECT;
import static com.dornelor.cricketfight.network.ArenaActionC2SPacket.Action.ASSIGN_BLUE;
import static com.dornelor.cricketfight.network.ArenaActionC2SPacket.Action.ASSIGN_RED;
import static com.dornelor.cricketfight.network.ArenaActionC2SPacket.Action.GENERATE;
import static com.dornelor.cricketfight.network.ArenaActionC2SPacket.Action.REMOVE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dornelor.cricketfight.client.ArenaManagementScreen;
import com.dornelor.cricketfight.client.MobEffectSelectionScreen;
import com.dornelor.cricketfight.client.MobSelectionScreen;
import com.dornelor.cricketfight.network.ModNetworking;
import com.dornelor.cricketfight.network.SpawnArenaMobC2SPacket;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;

class ManagerTest extends GameTest {
    /**
     * Id of the first generated arena; it displays as Auto Arena 1, and the message for a missing
     * arena names it by this id.
     */
    private static final String AUTO = "cricketfight_auto_1";

    @BeforeEach
    void start() {
        // Opens the manager so screenText has a screen to read from a test's first line on.
        game.run("give cricketfight:arena_controller", "use");
    }

    /**
     * Unlike Game.spawn, returns the screen's last message instead of the mobs, and relies on the
     * controller given in start().
     */
    private String spawn(String arena, String type, int count) {
        ModNetworking.spawnArenaMobs(new SpawnArenaMobC2SPacket(arena, new ResourceLocation("minecraft", type), count));
        List<String> text = game.screenText();
        return text.get(text.size() - 1);
    }

    @Test
    void managerListsManagedArenasAndCyclesThem() {
        assertTrue(game.screenText().contains("No arenas yet"));
        // Closing and using again reopens the manager so it lists the two new arenas.
        game.run("/cricketfight create beta -10 60 -10 10 70 10", "/cricketfight create Alpha 20 60 20 30 70 30", "esc", "use");
        // These four mobs inside beta make up its Available 4.
        game.summon("cow", 0, 61, 0);
        game.summon("spider", 1, 61, 1);
        game.summon("zombie", 2, 61, 1);
        game.summon("zombie", 3, 61, 1);
        // Alpha is shown first although created after beta; pressing the current arena's button
        // moves on to beta, whose detail then shows.
        game.press("Alpha");
        assertTrue(game.screenText().containsAll(List.of("beta", "Red 0/8", "Available 4", "Cow", "10", "Spider", "16", "Waiting")));
        // Scrolling the mob list moves Cow out of view.
        game.run("scroll 200 100 -1");
        assertFalse(game.screenText().contains("Cow"));
        // With two arenas, pressing again cycles back to Alpha.
        game.press("beta");
        assertTrue(game.screenText().contains("Alpha"));
        // Without creative or operator level, and far from the origin, Generate is drawn inactive,
        // yet the server must still refuse a packet sent directly.
        game.run("op 0", "gamemode survival", "esc", "use");
        game.launcher.player.m_6021_(200, 64, 200);
        assertFalse(game.widget("Generate").f_93623_);
        game.run("give cricketfight:arena_clear_token");
        // The held-item check comes before the permission check: both fail here and the controller
        // message wins.
        assertEquals("! Hold the arena controller.", game.act(GENERATE, "", List.of(), ""));
        game.run("give cricketfight:arena_controller");
        assertEquals("! Needs creative or operator level 2.", game.act(GENERATE, "", List.of(), ""));
        // The close widget shuts the screen.
        game.press("×");
        assertNull(Game.screen());
    }

    @Test
    void quickGenerateBuildsTheShellAroundThePlayer() {
        game.press("Generate");
        // Generating where the player stands builds the first auto arena, 31 x 11 x 31.
        assertTrue(game.screenText().contains("Built Auto Arena 1 (31 x 11 x 31)."));
        // Probes the floor under the player at y 63, the air above it, the roof at y 73 (63 to 73
        // makes the 11 layers), the wall at x 15, its corner at 15, 15 and one inner point; block
        // ids are compared as the level reports them.
        assertEquals(List.of("[block] 0, 63, 0 minecraft:f_50225_", "[block] 0, 64, 0 minecraft:air", "[block] 0, 73, 0 minecraft:f_50208_",
                "[block] 15, 64, 0 minecraft:f_152589_", "[block] 15, 64, 15 minecraft:f_152555_", "[block] 12, 68, 12 minecraft:f_220859_"),
                game.run("block 0 63 0", "block 0 64 0", "block 0 73 0", "block 15 64 0", "block 15 64 15", "block 12 68 12"));
        // The status command takes the id and prints the display name.
        assertEquals("[chat] Auto Arena 1: Waiting; red 0/0 alive, blue 0/0 alive; dimension minecraft:overworld.",
                game.last("/cricketfight status " + AUTO));
        // A second generate at the same spot would overlap the first.
        assertEquals("! It overlaps another arena.", game.act(GENERATE, "", List.of(), ""));
        game.run("tp 100 316 100");
        // At y 316 the arena would leave the allowed height.
        assertEquals("! Outside the build height or border.", game.act(GENERATE, "", List.of(), ""));
        game.run("tp 100 64 100", "place 110 70 90 minecraft:stone");
        // The stone at 110, 70, 90 lies in the space the arena would take, so generation refuses
        // instead of replacing it.
        assertEquals("! Blocks are in the way of the arena.", game.act(GENERATE, "", List.of(), ""));
        game.run("tp 200 64 200");
        // Clear of both arenas and the stone, the next arena gets number 2.
        assertEquals("Built Auto Arena 2 (31 x 11 x 31).", game.act(GENERATE, "", List.of(), ""));
    }

    @Test
    void addMobOpensTheCatalogAndSpawnsInsideTheArena() {
        game.press("Generate");
        game.press("Add mob");
        assertTrue(Game.screen() instanceof MobSelectionScreen);
        List<String> catalog = game.screenText();
        // The catalog offers mobs, the wither included, but no entity that is not a mob, such as
        // an item.
        assertTrue(catalog.containsAll(List.of("Cow", "Skeleton", "Spider", "Wither", "Zombie")));
        assertFalse(catalog.contains("Item"));
        // Resizing initialises the screen again; the later resize to 240 must keep the typed
        // filter spi.
        Game.resize(200);
        game.run("click 100 134");
        assertFalse(game.screenText().contains("Wither"), "the strip below the last row selects nothing");
        game.run("type spi");
        Game.resize(240);
        assertTrue(game.screenText().containsAll(List.of("spi", "Spider")));
        // Nine presses of + still spawn 8, the most one request allows.
        for (int press = 0; press < 9; press++) {
            game.press("+");
        }
        game.press("Spawn");
        assertTrue(game.screenText().stream().anyMatch(text -> text.startsWith("Spawned 8")));
        game.press("Back");
        // Back returns to the manager, which now counts the 8 new mobs as available.
        assertTrue(game.screenText().contains("Available 8"));
        game.press("Add mob");
        // Holding the clear token instead, Spawn leaves the catalog open, and Add mob on the
        // manager is refused with the controller message.
        game.run("give cricketfight:arena_clear_token");
        game.press("Spawn");
        assertTrue(Game.screen() instanceof MobSelectionScreen);
        game.press("Back");
        game.press("Add mob");
        assertTrue(Game.screen() instanceof ArenaManagementScreen);
        assertTrue(game.screenText().contains("! Hold the arena controller."));
    }

    @Test
    void spawnFindsFreeRoomAndRefusesBadRequests() {
        game.press("Generate");
        // Stone at 0, 64, 0 takes one spot, so spawning must find room elsewhere; each of the 3
        // zombies must pass both level checks below.
        game.launcher.level.m_7731_(new BlockPos(0, 64, 0), Blocks.STONE.m_49966_(), 3);
        assertEquals("Spawned 3 Zombie.", spawn(AUTO, "zombie", 3));
        List<Mob> mobs = game.launcher.level.m_6443_(Mob.class, game.launcher.player.m_20191_().m_82400_(20), mob -> true);
        assertEquals(3, mobs.size());
        for (Mob mob : mobs) {
            assertTrue(game.launcher.level.m_45786_(mob));
            assertTrue(game.launcher.level.m_45933_(mob, mob.m_20191_().m_82400_(0.1)).isEmpty());
        }
        // Counts outside 1 to 8 are refused.
        assertEquals("! Spawn from 1 to 8 mobs at a time.", spawn(AUTO, "zombie", 9));
        // Both ids are refused with the same message, the item too though it is a known type.
        assertEquals("! minecraft:dragon cannot be spawned.", spawn(AUTO, "dragon", 1));
        assertEquals("! minecraft:item cannot be spawned.", spawn(AUTO, "item", 1));
        // 3 + 7 × 8 = 59 zombies; another 8 would make 67, over the limit of 64.
        for (int batch = 0; batch < 7; batch++) {
            spawn(AUTO, "zombie", 8);
        }
        assertEquals("! An arena holds at most 64 mobs.", spawn(AUTO, "zombie", 8));
        // tiny is 3 x 3 x 3, the smallest size create allows, and has no room for a zombie.
        game.run("/cricketfight create tiny 50 60 50 52 62 52");
        assertEquals("! There is no room to spawn the mob.", spawn("tiny", "zombie", 1));
        // Spawn requests go through the permission check as well.
        game.run("gamemode survival", "op 0");
        assertEquals("! Needs creative or operator level 2.", spawn(AUTO, "zombie", 1));
    }

    @Test
    void assignRemoveAndTheirErrors() {
        game.press("Generate");
        // game.spawn returns every manager-spawned mob, so mobs holds the first 8; 2 more follow,
        // 10 in all.
        List<Mob> mobs = game.spawn(AUTO, "zombie", 8);
        game.spawn(AUTO, "zombie", 2);
        // Clicks at these fixed spots select mobs and put two on blue, as the text checked below
        // confirms.
        game.run("click 200 95", "click 200 130", "click 270 95");
        assertTrue(game.screenText().containsAll(List.of("Blue 2/8", "2 mobs joined the Blue team.")));
        // All 10 zombies near the player, for building raw packets.
        List<UUID> ids = game.launcher.level.m_6443_(Mob.class, game.launcher.player.m_20191_().m_82400_(20), mob -> true)
                .stream().map(Mob::m_20148_).toList();
        assertEquals("! Select a mob first.", game.act(ASSIGN_RED, AUTO, List.of(), ""));
        // Nine ids at once exceed the team limit of 8.
        assertEquals("! A team holds at most 8 mobs.", game.act(ASSIGN_RED, AUTO, ids.subList(0, 9), ""));
        assertEquals("! A selected mob is gone.", game.act(ASSIGN_RED, AUTO, List.of(UUID.randomUUID()), ""));
        // For REMOVE, a list mixing a real and an unknown id gets this message.
        assertEquals("! Select a mob first.", game.act(REMOVE, AUTO, List.of(ids.get(0), UUID.randomUUID()), ""));
        game.run("/cricketfight create pit 100 60 100 110 70 110");
        Mob other = game.summon("cow", 105, 61, 105);
        game.run("/cricketfight add pit red " + other.m_20148_());
        // The cow stays on pit's red team after being moved into the auto arena.
        other.m_6021_(1, 64, 1);
        assertEquals("! A mob fights in another arena.", game.act(ASSIGN_RED, AUTO, List.of(other.m_20148_()), ""));
        assertEquals("Zombie joined the Red team.", game.act(ASSIGN_RED, AUTO, List.of(mobs.get(0).m_20148_()), ""));
        game.run("click 60 100", "click 145 135");
        // The clicks take the red zombie off its team again.
        assertTrue(game.screenText().containsAll(List.of("Red 0/8", "The mob left its team.")));
        game.act(ASSIGN_RED, AUTO, List.of(mobs.get(0).m_20148_()), "");
        game.press("Start");
        // Once started, assignments are refused, naming the arena by its display name.
        assertEquals("! The match in Auto Arena 1 is running.", game.act(ASSIGN_BLUE, AUTO, List.of(ids.get(9)), ""));
    }

    @Test
    void startClosesTheScreenThenStopClearAndConfirmedDelete() {
        game.press("Generate");
        List<Mob> mobs = game.spawn(AUTO, "zombie", 2);
        game.act(ASSIGN_RED, AUTO, List.of(mobs.get(0).m_20148_()), "");
        game.act(ASSIGN_BLUE, AUTO, List.of(mobs.get(1).m_20148_()), "");
        // Start closes the screen and announces the match in chat.
        assertTrue(game.press("Start").contains("[chat] The match in Auto Arena 1 has started: 1 red against 1 blue!"));
        assertNull(Game.screen());
        game.run("use");
        // Reopening shows the running state.
        assertTrue(game.screenText().contains("Running"));
        assertEquals("! The match in Auto Arena 1 is running.", spawn(AUTO, "zombie", 1));
        // Delete is inactive while the match runs.
        assertFalse(game.widget("Delete").f_93623_);
        game.press("Stop");
        assertTrue(game.screenText().contains("The match has stopped."));
        game.press("Clear");
        assertTrue(game.screenText().containsAll(List.of("Red 0/8", "Both teams are empty.")));
        // Delete only asks first; Cancel drops the request, so deleting needs Delete pressed twice
        // more.
        game.press("Delete");
        assertTrue(game.screenText().contains("Delete Auto Arena 1 for good?"));
        game.press("Cancel");
        game.press("Delete");
        game.press("Delete");
        assertTrue(game.screenText().containsAll(List.of("No arenas yet", "Deleted Auto Arena 1.")));
        // An action on the deleted arena names it by id, and the screen still lists no arenas.
        assertEquals("! No arena named " + AUTO + ".", game.act(REMOVE, AUTO, List.of(mobs.get(0).m_20148_()), ""));
        assertTrue(game.screenText().contains("No arenas yet"));
    }

    @Test
    void effectsAreListedSearchedAndAppliedForGood() {
        game.press("Generate");
        Mob mob = game.spawn(AUTO, "zombie", 1).get(0);
        // Selects the one zombie; the effect picker opens from a widget with an empty label.
        game.run("click 200 95");
        game.press("");
        assertTrue(Game.screen() instanceof MobEffectSelectionScreen);
        List<String> effects = game.screenText();
        assertTrue(effects.containsAll(List.of("Glowing", "Slowness", "Speed", "Strength", "1 target(s)")));
        // Instant effects are not offered.
        assertFalse(effects.contains("Instant Health"));
        Game.resize(200);
        game.run("click 100 137");
        assertFalse(game.screenText().contains("Strength"), "the strip below the last row selects nothing");
        // The typed filter survives the resize to 240.
        game.run("type slow");
        Game.resize(240);
        assertTrue(game.screenText().contains("slow"));
        // After two presses of +, the first asserted getter reads 2; the duration -1 is what the
        // test name calls for good.
        game.press("+");
        game.press("+");
        game.press("Apply");
        MobEffectInstance effect = mob.m_21220_().iterator().next();
        assertEquals(2, effect.m_19564_());
        assertEquals(-1, effect.m_19557_());
        assertTrue(game.screenText().stream().anyMatch(text -> text.startsWith("Gave Slow")));
        game.press("Back");
        List<UUID> target = List.of(mob.m_20148_());
        // The value has the form id;level: instant health is refused, a bare name with no
        // namespace or level is refused, and levels run 1 to 10, so 11 fails and 10 succeeds.
        assertEquals("! That effect cannot be applied.", game.act(APPLY_EFFECT, AUTO, target, "minecraft:instant_health;1"));
        assertEquals("! That effect cannot be applied.", game.act(APPLY_EFFECT, AUTO, target, "speed"));
        assertEquals("! Effect level must be 1 to 10.", game.act(APPLY_EFFECT, AUTO, target, "minecraft:speed;11"));
        assertEquals("! A selected mob is gone.", game.act(APPLY_EFFECT, AUTO, List.of(UUID.randomUUID()), "minecraft:speed;1"));
        assertEquals("Gave Speed 10 to 1 mob(s).", game.act(APPLY_EFFECT, AUTO, target, "minecraft:speed;10"));
    }
}
