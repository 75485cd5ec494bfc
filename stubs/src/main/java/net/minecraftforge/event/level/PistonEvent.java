// Plain stand-in for Forge's PistonEvent: Pre is posted before a piston at a position pushes in a direction.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public class PistonEvent extends BlockEvent {
    private final Direction direction;

    public PistonEvent(Level level, BlockPos pos, Direction direction) {
        super(level, pos);
        this.direction = direction;
    }

    public Direction getDirection() { return direction; }

    public static class Pre extends PistonEvent {
        public Pre(Level level, BlockPos pos, Direction direction) {
            super(level, pos, direction);
        }
    }
}
