// Plain stand-in for Minecraft's Block: a block type with one default state.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final ResourceLocation id;
    private final BlockState defaultState = new BlockState(this);

    public Block(ResourceLocation id) {
        this.id = id;
    }

    public BlockState m_49966_() { return defaultState; } // defaultBlockState

    @Override
    public String toString() {
        return id.toString();
    }
}
