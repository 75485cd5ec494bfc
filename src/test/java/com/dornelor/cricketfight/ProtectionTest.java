package com.dornelor.cricketfight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.entity.EntityMobGriefingEvent;
import net.minecraftforge.event.entity.living.LivingDestroyBlockEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.PistonEvent;
import net.minecraftforge.eventbus.api.Event;

class ProtectionTest extends GameTest {
    @Test
    void blocksInsideAnArenaCannotBeChanged() {
        game.run("/cricketfight create pit -10 60 -10 10 70 10", "place 15 61 0 minecraft:stone");
        assertEquals(List.of("[block] refused at 0, 61, 0", "[block] refused at 10, 70, 10", "[block] refused at 0, 60, 0"),
                game.run("place 0 61 0 minecraft:stone", "place 10 70 10 minecraft:stone", "break 0 60 0"));
        assertEquals(List.of("[block] 11, 61, 0 minecraft:stone", "[block] 15, 61, 0 minecraft:air"),
                game.run("place 11 61 0 minecraft:stone", "break 15 61 0"));
        game.launcher.level.m_7731_(new BlockPos(9, 61, 0), game.launcher.level.m_8055_(new BlockPos(11, 61, 0)), 3);
        assertEquals("[explode] destroyed 1 block(s): [11, 61, 0]", game.last("explode 10 61 0 2"));
        assertEquals("[block] 9, 61, 0 minecraft:stone", game.last("block 9 61 0"));

        ServerLevel level = game.launcher.level;
        BlockPos inside = new BlockPos(0, 61, 0);
        BlockPos outside = new BlockPos(0, 61, 20);
        assertTrue(post(new BlockEvent.EntityMultiPlaceEvent(List.of(BlockSnapshot.create(level, outside),
                BlockSnapshot.create(level, inside)))));
        assertFalse(post(new BlockEvent.EntityMultiPlaceEvent(List.of(BlockSnapshot.create(level, outside)))));
        assertTrue(post(new BlockEvent.FluidPlaceBlockEvent(level, inside)));
        assertTrue(post(new BlockEvent.FarmlandTrampleEvent(level, inside)));
        assertTrue(post(new BlockEvent.BlockToolModificationEvent(level, inside)));
        assertTrue(post(new BlockEvent.PortalSpawnEvent(level, inside)));
        assertFalse(post(new BlockEvent.PortalSpawnEvent(level, outside)));
        Mob mob = game.summon("zombie", 0, 61, 0);
        assertTrue(post(new LivingDestroyBlockEvent(mob, inside)));
        assertFalse(post(new LivingDestroyBlockEvent(mob, outside)));
        EntityMobGriefingEvent griefing = new EntityMobGriefingEvent(mob);
        post(griefing);
        assertEquals(Event.Result.DENY, griefing.getResult());
        mob.m_6021_(0, 61, 30);
        griefing = new EntityMobGriefingEvent(mob);
        post(griefing);
        assertEquals(Event.Result.DEFAULT, griefing.getResult());
        assertTrue(post(new PistonEvent.Pre(level, new BlockPos(-23, 61, 0), Direction.EAST)));
        assertFalse(post(new PistonEvent.Pre(level, new BlockPos(-24, 61, 0), Direction.EAST)));
        assertFalse(post(new PistonEvent.Pre(level, new BlockPos(-12, 61, 0), Direction.WEST)));
    }

    private static boolean post(Event event) {
        return MinecraftForge.EVENT_BUS.post(event);
    }
}
