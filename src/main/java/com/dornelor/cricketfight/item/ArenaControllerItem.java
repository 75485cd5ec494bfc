/*
 * Item that opens the arena manager for a server player both when used on a block and when used in
 * the air. It also offers findHeld so other code can locate it in a player's hands. Both use paths
 * call ModNetworking.openManager with null and an empty component, while the client only returns a
 * result. The tooltip adds two translated lines in gray and gold.
 */
package com.dornelor.cricketfight.item;

import com.dornelor.cricketfight.network.ModNetworking;
import com.dornelor.cricketfight.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public final class ArenaControllerItem extends Item {
    public ArenaControllerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        if (player instanceof ServerPlayer serverPlayer) {
            ModNetworking.openManager(serverPlayer, null, Component.m_237119_());
        }
        // The result is built from the level's client flag, matching the in-air path below, so
        // both sides agree on the outcome of the same click.
        return InteractionResult.m_19078_(context.m_43725_().f_46443_);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player instanceof ServerPlayer serverPlayer) {
            ModNetworking.openManager(serverPlayer, null, Component.m_237119_());
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(
        ItemStack stack,
        Level level,
        List<Component> tooltip,
        TooltipFlag flag
    ) {
        tooltip.add(Component.m_237115_("tooltip.cricketfight.controller.use").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.cricketfight.controller.generate").m_130940_(ChatFormatting.GOLD));
    }

    /**
     * Hands are checked in InteractionHand.values() order, so the main hand wins when both hold a
     * controller. Matching uses the registered ARENA_CONTROLLER item. When neither hand matches,
     * the shared f_41583_ constant is returned rather than null, so callers must test the stack
     * rather than compare it to null.
     */
    public static ItemStack findHeld(ServerPlayer player) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.m_21120_(hand);
            if (stack.m_150930_(ModItems.ARENA_CONTROLLER.get())) {
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }
}
