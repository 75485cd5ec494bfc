/*
 * Carries a list of entries from server to client, each one an entity type id paired with a
 * display name. handle passes the decoded list to ClientPacketHandler.handleMobCatalog on the main
 * work queue.
 */
package com.dornelor.cricketfight.network;

import com.dornelor.cricketfight.client.ClientPacketHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

public record MobCatalogS2CPacket(List<Entry> entries) {
    public void encode(FriendlyByteBuf buffer) {
        // For each entry, the type is written before the name. This matches the reader lambda in
        // decode, which builds each Entry from those two reads in the same order.
        buffer.m_236828_(entries, (buf, entry) -> {
            buf.m_130085_(entry.entityType());
            buf.m_130083_(entry.name());
        });
    }

    public static MobCatalogS2CPacket decode(FriendlyByteBuf buffer) {
        List<Entry> entries = buffer.m_236838_(ArrayList::new, buf -> new Entry(buf.m_130281_(), buf.m_130238_()));
        return new MobCatalogS2CPacket(entries);
    }

    public static void handle(MobCatalogS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> ClientPacketHandler.handleMobCatalog(packet.entries()));
        context.setPacketHandled(true);
    }

    /**
     * A plain pair with no checks on either field. The record does not copy or validate what it is
     * given.
     */
    public record Entry(ResourceLocation entityType, Component name) {
    }
}
