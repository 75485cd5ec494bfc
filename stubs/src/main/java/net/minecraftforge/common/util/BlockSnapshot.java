// Plain stand-in for Forge's BlockSnapshot: a block position in a level, as recorded before a change.
package net.minecraftforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public record BlockSnapshot(Level level, BlockPos pos) {
    /**
     * Only the level and position are kept, whereas Forge's snapshot also records the block state
     * there.
     */
    public static BlockSnapshot create(Level level, BlockPos pos) {
        return new BlockSnapshot(level, pos);
    }

    public BlockPos getPos() { return pos; }
}
