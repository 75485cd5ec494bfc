// Plain stand-in for Minecraft's BlockState: the state of a block, compared by its block.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public record BlockState(Block block) {
    public boolean m_60795_() { return block == Blocks.f_50016_; } // isAir
    public boolean m_247087_() { return m_60795_(); } // canBeReplaced

    @Override
    public String toString() {
        return block.toString();
    }
}
