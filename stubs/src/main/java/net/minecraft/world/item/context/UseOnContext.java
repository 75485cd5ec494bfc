// Plain stand-in for Minecraft's UseOnContext: a player using an item on a block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public record UseOnContext(Player player, InteractionHand hand, BlockPos clickedPos) {
    public Player m_43723_() { return player; } // getPlayer
    /**
     * The level is taken from the player, so a null player throws here; Minecraft's context holds
     * the level itself.
     */
    public Level m_43725_() { return player.m_9236_(); } // getLevel
}
