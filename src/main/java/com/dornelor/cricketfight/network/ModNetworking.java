/*
 * Sets up the mod's one network channel and wraps the sends made over it. register must run before
 * any send so that the five message types receive their ids. The client-side helpers push command,
 * catalog-request and spawn packets to the server. The server-side helpers send either a catalog
 * or a freshly built manager snapshot to a single player.
 */
package com.dornelor.cricketfight.network;

import com.dornelor.cricketfight.service.ArenaManagerService;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetworking {
    /**
     * Both sides report this string, and the two PROTOCOL::equals checks refuse a peer whose value
     * differs. Any change to a packet's field order or types therefore needs a new value, so that
     * mismatched builds do not connect.
     */
    private static final String PROTOCOL = "7";
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("cricketfight", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    /**
     * This is incremented once per registration, so the ids are 0 to 4 in register's order. Both
     * sides must register the same packets in the same order for the ids to line up.
     */
    private static int packetId;

    private ModNetworking() {
    }

    public static void register() {
        // The Optional direction limits each message to one way: PLAY_TO_SERVER for commands and
        // requests, PLAY_TO_CLIENT for the sync and catalog replies.
        CHANNEL.registerMessage(
                packetId++,
                ArenaActionC2SPacket.class,
                ArenaActionC2SPacket::encode,
                ArenaActionC2SPacket::decode,
                ArenaActionC2SPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        CHANNEL.registerMessage(
                packetId++,
                ArenaSyncS2CPacket.class,
                ArenaSyncS2CPacket::encode,
                ArenaSyncS2CPacket::decode,
                ArenaSyncS2CPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        CHANNEL.registerMessage(
                packetId++,
                MobCatalogRequestC2SPacket.class,
                MobCatalogRequestC2SPacket::encode,
                MobCatalogRequestC2SPacket::decode,
                MobCatalogRequestC2SPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        CHANNEL.registerMessage(
                packetId++,
                MobCatalogS2CPacket.class,
                MobCatalogS2CPacket::encode,
                MobCatalogS2CPacket::decode,
                MobCatalogS2CPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        CHANNEL.registerMessage(
                packetId++,
                SpawnArenaMobC2SPacket.class,
                SpawnArenaMobC2SPacket::encode,
                SpawnArenaMobC2SPacket::decode,
                SpawnArenaMobC2SPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
    }

    public static void sendAction(ArenaActionC2SPacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void requestMobCatalog(String arenaName) {
        CHANNEL.sendToServer(new MobCatalogRequestC2SPacket(arenaName));
    }

    public static void spawnArenaMobs(SpawnArenaMobC2SPacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendMobCatalog(ServerPlayer player, List<MobCatalogS2CPacket.Entry> entries) {
        // The distributor targets only this player. The list is placed in the new packet as given.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new MobCatalogS2CPacket(entries));
    }

    public static void openManager(ServerPlayer player, String selectedArena, Component message) {
        // The snapshot is built on the server at the moment of the call, so the player sees the
        // arenas as they stand now. It is then sent to that player alone.
        ArenaManagerSnapshot snapshot = ArenaManagerService.createSnapshot(player, selectedArena, message);
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ArenaSyncS2CPacket(snapshot));
    }
}
