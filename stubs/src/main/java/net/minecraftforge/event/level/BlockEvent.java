// Plain stand-in for Forge's BlockEvent and the block changes the mod guards: each names a level and a position.
package net.minecraftforge.event.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.eventbus.api.Event;

/**
 * Events here hold only a level and a position, while Forge's BlockEvent also holds the block
 * state, and subclasses such as BreakEvent and EntityPlaceEvent add the player or placing entity.
 */
public class BlockEvent extends Event {
    private final Level level;
    private final BlockPos pos;

    public BlockEvent(Level level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public Level getLevel() { return level; }
    public BlockPos getPos() { return pos; }

    public static class BreakEvent extends BlockEvent {
        public BreakEvent(Level level, BlockPos pos) {
            super(level, pos);
        }
    }

    public static class EntityPlaceEvent extends BlockEvent {
        public EntityPlaceEvent(BlockSnapshot snapshot) {
            super(snapshot.level(), snapshot.getPos());
        }
    }

    public static class EntityMultiPlaceEvent extends EntityPlaceEvent {
        private final List<BlockSnapshot> snapshots;

        public EntityMultiPlaceEvent(List<BlockSnapshot> snapshots) {
            super(snapshots.get(0));
            this.snapshots = List.copyOf(snapshots);
        }

        public List<BlockSnapshot> getReplacedBlockSnapshots() { return snapshots; }
    }

    public static class FluidPlaceBlockEvent extends BlockEvent {
        public FluidPlaceBlockEvent(Level level, BlockPos pos) {
            super(level, pos);
        }
    }

    public static class FarmlandTrampleEvent extends BlockEvent {
        public FarmlandTrampleEvent(Level level, BlockPos pos) {
            super(level, pos);
        }
    }

    public static class BlockToolModificationEvent extends BlockEvent {
        public BlockToolModificationEvent(Level level, BlockPos pos) {
            super(level, pos);
        }
    }

    public static class PortalSpawnEvent extends BlockEvent {
        public PortalSpawnEvent(Level level, BlockPos pos) {
            super(level, pos);
        }
    }
}
