// Plain stand-in for Minecraft's WorldBorder: the default border of the world.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    /**
     * The bounds are fixed to the default border here, whereas Minecraft's border follows whatever
     * size and centre the world sets.
     */
    public boolean m_61937_(BlockPos pos) { // isWithinBounds
        return Math.abs(pos.m_123341_()) < 29999984 && Math.abs(pos.m_123343_()) < 29999984;
    }
}
