/*
 * Carries an arena name, an entity type id and a count from client to server. encode and decode
 * keep that field order, and handle passes the packet with the sending player to
 * ArenaManagerService.spawnArenaMobs on the main work queue.
 */
package com.dornelor.cricketfight.network;

import com.dornelor.cricketfight.service.ArenaManagerService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record SpawnArenaMobC2SPacket(String arenaName, ResourceLocation entityType, int count) {
    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130070_(arenaName);
        buffer.m_130085_(entityType);
        buffer.m_130130_(count);
    }

    /**
     * This reads the fields in encode's order: name, type, then count.
     */
    public static SpawnArenaMobC2SPacket decode(FriendlyByteBuf buffer) {
        return new SpawnArenaMobC2SPacket(
                buffer.m_130277_(),
                buffer.m_130281_(),
                buffer.m_130242_()
        );
    }

    public static void handle(SpawnArenaMobC2SPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();
        // Without a sending player the spawn request is ignored, but the packet is still marked
        // handled.
        if (player != null) {
            context.enqueueWork(() -> ArenaManagerService.spawnArenaMobs(player, packet));
        }
        context.setPacketHandled(true);
    }
}
