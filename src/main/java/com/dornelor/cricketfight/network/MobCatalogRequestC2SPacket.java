/*
 * Carries an arena name from a player to the server, which answers with that arena's mob catalog.
 * encode and decode must write and read the same single string field in the same order.
 */
package com.dornelor.cricketfight.network;

import com.dornelor.cricketfight.service.ArenaManagerService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record MobCatalogRequestC2SPacket(String arenaName) {
    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130070_(arenaName);
    }

    public static MobCatalogRequestC2SPacket decode(FriendlyByteBuf buffer) {
        return new MobCatalogRequestC2SPacket(buffer.m_130277_());
    }

    public static void handle(MobCatalogRequestC2SPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();
        // getSender is null when the packet is received on the client side, so only a receipt on
        // the server triggers the catalog send.
        if (player != null) {
            // enqueueWork runs the send later on the server's main thread instead of the network
            // thread that delivered the packet.
            context.enqueueWork(() -> ArenaManagerService.sendMobCatalog(player, packet.arenaName()));
        }
        // The packet is marked handled even when there is no sender, so it is consumed either way.
        context.setPacketHandled(true);
    }
}
