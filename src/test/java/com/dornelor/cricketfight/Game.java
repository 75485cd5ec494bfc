/*
 * Wraps the Launcher so tests can type command lines and read back what it prints, collected in
 * one shared output list. run and last slice that list down to what a single call produced; the
 * other helpers build on them to summon mobs, spawn through the mod's network handler, find and
 * click screen widgets, and read screen text. The screen helpers work on the client's open screen,
 * so one must be open first.
 */
package com.dornelor.cricketfight;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.dornelor.cricketfight.network.ArenaActionC2SPacket;
import com.dornelor.cricketfight.network.ModNetworking;
import com.dornelor.cricketfight.network.SpawnArenaMobC2SPacket;

import launcher.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

/** The launcher as a player drives it: typed lines in, printed lines out. */
final class Game {
    /**
     * Every line the launcher prints, appended by the consumer passed at construction and never
     * cleared.
     */
    final List<String> output = new ArrayList<>();
    final Launcher launcher;

    Game(Path world) {
        launcher = new Launcher(world, output::add);
    }

    List<String> run(String... lines) {
        int from = output.size();
        for (String line : lines) {
            launcher.run(line);
        }
        // The copy matters: a subList view of this ArrayList would fail once later output is
        // appended.
        return List.copyOf(output.subList(from, output.size()));
    }

    String last(String... lines) {
        List<String> printed = run(lines);
        // Gives an empty string rather than an exception when the lines printed nothing.
        return printed.isEmpty() ? "" : printed.get(printed.size() - 1);
    }

    Mob summon(String type, double x, double y, double z) {
        // The id is the second space-separated word of the summon reply; a type that is not a Mob
        // fails on the cast below.
        int id = Integer.parseInt(last("summon minecraft:" + type + " " + x + " " + y + " " + z).split(" ")[1]);
        return (Mob) launcher.level.m_6815_(id);
    }

    /** Spawns mobs into an arena the way the manager's mob catalog does. */
    List<Mob> spawn(String arena, String type, int count) {
        // The server refuses spawns unless the controller is held, so it is given first.
        run("give cricketfight:arena_controller");
        ModNetworking.spawnArenaMobs(new SpawnArenaMobC2SPacket(arena, new ResourceLocation("minecraft", type), count));
        // Returns every manager-spawned mob in the level, not only this batch: spawning 8 and then
        // 2 gives back 10.
        return launcher.level.getAllEntities().stream().filter(entity -> entity instanceof Mob
                && entity.getPersistentData().m_128469_("CricketFightArenaMob").m_128471_("SunlightProtected")).map(Mob.class::cast).toList();
    }

    static Screen screen() {
        // Null when no screen is open, as after esc.
        return Minecraft.m_91087_().f_91080_;
    }

    /** The host's answer to a resized window: the open screen is initialised again at the new size. */
    static void resize(int height) {
        screen().m_6575_(Minecraft.m_91087_(), Minecraft.GUI_WIDTH, height);
    }

    AbstractWidget widget(String label) {
        return screen().m_6702_().stream().filter(widget -> widget.m_6035_().getString().equals(label))
                .findFirst().orElseThrow(() -> new AssertionError("No widget " + label + " in " + run("screen")));
    }

    List<String> press(String label) {
        AbstractWidget widget = widget(label);
        // Clicks the widget's centre with integer division: x 10 and width 21 click at x 20.
        return run("click " + (widget.m_252754_() + widget.f_93618_ / 2) + " " + (widget.m_252907_() + widget.f_93619_ / 2));
    }

    /** The manager's last message, as its screen shows it. */
    String act(ArenaActionC2SPacket.Action action, String arena, List<UUID> mobs, String value) {
        ModNetworking.sendAction(new ArenaActionC2SPacket(action, arena, mobs, value));
        List<String> text = screenText();
        // Throws IndexOutOfBoundsException when the screen shows no text.
        return text.get(text.size() - 1);
    }

    List<String> screenText() {
        // Keeps only the screen lines tagged [text] and drops the 7-character tag.
        return run("screen").stream().filter(line -> line.startsWith("[text] ")).map(line -> line.substring(7)).toList();
    }
}
