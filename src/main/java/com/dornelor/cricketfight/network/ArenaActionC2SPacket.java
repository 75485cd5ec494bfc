/*
 * Carries one arena command from client to server: an action, an arena name, up to 64 entity UUIDs
 * and a string value. encode writes the fields in a fixed order and decode on the server reads
 * them back in that order, bounding the id count before it allocates the list. handle then queues
 * the command, with the sending player, for ArenaManagerService on the main work queue.
 */
package com.dornelor.cricketfight.network;

import com.dornelor.cricketfight.service.ArenaManagerService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record ArenaActionC2SPacket(Action action, String arenaName, List<UUID> entityIds, String value) {
    private static final int MAX_ENTITY_IDS = 64;

    /**
     * The compact constructor copies entityIds into an unmodifiable list, so later changes to the
     * caller's list cannot alter the packet. It then rejects more than MAX_ENTITY_IDS entries.
     * List.copyOf throws on a null list or a null element.
     */
    public ArenaActionC2SPacket {
        entityIds = List.copyOf(entityIds);
        if (entityIds.size() > MAX_ENTITY_IDS) {
            throw new IllegalArgumentException("Too many arena entity targets");
        }
    }

    /**
     * The field order here must match decode exactly: action, arena name, id count, each id, then
     * value. The count tells decode how many ids follow.
     */
    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130068_(action);
        buffer.m_130070_(arenaName);
        buffer.m_130130_(entityIds.size());
        for (UUID entityId : entityIds) {
            buffer.m_130077_(entityId);
        }
        buffer.m_130070_(value);
    }

    public static ArenaActionC2SPacket decode(FriendlyByteBuf buffer) {
        Action action = buffer.m_130066_(Action.class);
        String arenaName = buffer.m_130277_();
        int targetCount = buffer.m_130242_();
        // The count comes from the other side, so it is bounded before the list is sized. A count
        // of 65 or -1 fails here, while 0 and 64 pass.
        if (targetCount < 0 || targetCount > MAX_ENTITY_IDS) {
            throw new IllegalArgumentException("Invalid arena entity target count: " + targetCount);
        }
        List<UUID> entityIds = new ArrayList<>(targetCount);
        for (int index = 0; index < targetCount; index++) {
            entityIds.add(buffer.m_130259_());
        }
        String value = buffer.m_130277_();
        // The constructor copies the list again and rechecks the limit.
        return new ArenaActionC2SPacket(action, arenaName, entityIds, value);
    }

    public static void handle(ArenaActionC2SPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();
        // With no sending player the command is dropped, yet the packet is still marked handled
        // below.
        if (player != null) {
            // enqueueWork runs the service call on the main thread rather than the network thread.
            context.enqueueWork(() -> ArenaManagerService.handle(player, packet));
        }
        context.setPacketHandled(true);
    }

    public enum Action {
        REFRESH,
        ASSIGN_RED,
        ASSIGN_BLUE,
        REMOVE,
        START,
        STOP,
        CLEAR,
        APPLY_EFFECT,
        DELETE,
        GENERATE
    }
}
