// Plain stand-in for Forge's LivingDestroyBlockEvent: posted when a mob would destroy a block.
package net.minecraftforge.event.entity.living;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;

public class LivingDestroyBlockEvent extends LivingEvent {
    private final BlockPos pos;

    public LivingDestroyBlockEvent(LivingEntity entity, BlockPos pos) {
        super(entity);
        this.pos = pos;
    }

    public BlockPos getPos() { return pos; }
}
