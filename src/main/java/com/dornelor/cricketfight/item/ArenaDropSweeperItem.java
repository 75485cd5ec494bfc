/*
 * Item that, when a server player uses it, selects the nearest arena in the player's dimension
 * that the player may manage and whose bounds lie within 64 blocks. It discards every ItemEntity
 * inside those bounds that passes the predicate. Arena selection, the permission rule and the
 * distance maths match the clear token. The difference is that dropped items have no membership,
 * so no fighter list or saved data is touched.
 */
package com.dornelor.cricketfight.item;

import com.dornelor.cricketfight.arena.Arena;
import com.dornelor.cricketfight.arena.ArenaSavedData;
import com.dornelor.cricketfight.combat.ArenaCombatController;

import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public final class ArenaDropSweeperItem extends Item {
    private static final double MAX_RANGE = 64.0D;
    /**
     * The squared range is compared with squared distances, so 64 becomes 4096 and no square root
     * is taken.
     */
    private static final double MAX_RANGE_SQR = MAX_RANGE * MAX_RANGE;

    public ArenaDropSweeperItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }

        // Filters by dimension, permission and range, then keeps the candidate closest to the
        // player; null means nothing qualified.
        Arena arena = ArenaSavedData.get(serverPlayer.f_8924_).arenas().stream()
            .filter(candidate -> candidate.dimension().equals(level.m_46472_().m_135782_()))
            .filter(candidate -> canManage(serverPlayer, candidate))
            .filter(candidate -> distanceToSqr(candidate.bounds(), serverPlayer) <= MAX_RANGE_SQR)
            .min(Comparator.comparingDouble((Arena candidate) ->
                distanceToSqr(candidate.bounds(), serverPlayer)))
            .orElse(null);
        if (arena == null) {
            serverPlayer.m_5661_(Component.m_237115_("message.cricketfight.drop_sweeper.no_arena"), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // A null level from getLevel produces the same no-arena message and fail result as an
        // empty search.
        ServerLevel arenaLevel = ArenaCombatController.getLevel(serverPlayer.f_8924_, arena);
        if (arenaLevel == null) {
            serverPlayer.m_5661_(Component.m_237115_("message.cricketfight.drop_sweeper.no_arena"), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // Only item entities inside the arena's box are collected, so drops just outside the
        // bounds survive even though the arena was within range.
        List<ItemEntity> drops = arenaLevel.m_6443_(
            ItemEntity.class, arena.bounds(), Entity::m_6084_);
        // Discarding the items is the whole effect; no call is made on ArenaSavedData, because the
        // sweep changes no arena state.
        drops.forEach(Entity::m_146870_);
        serverPlayer.m_36335_().m_41524_(this, 20);
        serverPlayer.m_5661_(Component.m_237110_(
            "message.cricketfight.drop_sweeper.success", arena.displayName(), drops.size()), true);
        return InteractionResultHolder.m_19092_(stack, false);
    }

    @Override
    public void m_7373_(
        ItemStack stack,
        Level level,
        List<Component> tooltip,
        TooltipFlag flag
    ) {
        tooltip.add(Component.m_237115_("tooltip.cricketfight.drop_sweeper.use").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237110_("tooltip.cricketfight.drop_sweeper.range", (int) MAX_RANGE)
            .m_130940_(ChatFormatting.AQUA));
    }

    /**
     * Managing needs either the level-2 check on the player or arena ownership by the player's id.
     */
    private static boolean canManage(ServerPlayer player, Arena arena) {
        return player.m_20310_(2) || arena.isOwnedBy(player.m_20148_());
    }

    /**
     * Nearest-point squared distance. The player's coordinates are clamped into the box on each
     * axis, giving zero anywhere inside. For example, a player at y 70 above a box topping out at
     * y 64 contributes 6 × 6 = 36.
     */
    private static double distanceToSqr(AABB box, Player player) {
        double x = Math.max(box.f_82288_, Math.min(player.m_20185_(), box.f_82291_));
        double y = Math.max(box.f_82289_, Math.min(player.m_20186_(), box.f_82292_));
        double z = Math.max(box.f_82290_, Math.min(player.m_20189_(), box.f_82293_));
        double dx = player.m_20185_() - x;
        double dy = player.m_20186_() - y;
        double dz = player.m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }
}
