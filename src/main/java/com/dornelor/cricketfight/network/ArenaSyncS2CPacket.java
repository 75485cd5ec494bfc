/*
 * Wraps an ArenaManagerSnapshot for delivery from server to client. Encoding and decoding are
 * delegated to the snapshot, and the decoded snapshot goes to ClientPacketHandler on the main work
 * queue.
 */
package com.dornelor.cricketfight.network;

import com.dornelor.cricketfight.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record ArenaSyncS2CPacket(ArenaManagerSnapshot snapshot) {
    public void encode(FriendlyByteBuf buffer) {
        snapshot.encode(buffer);
    }

    public static ArenaSyncS2CPacket decode(FriendlyByteBuf buffer) {
        return new ArenaSyncS2CPacket(ArenaManagerSnapshot.decode(buffer));
    }

    public static void handle(ArenaSyncS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Unlike the server-bound packets, no sender is checked before the work is queued.
        context.enqueueWork(() -> ClientPacketHandler.handle(packet.snapshot()));
        context.setPacketHandled(true);
    }
}
