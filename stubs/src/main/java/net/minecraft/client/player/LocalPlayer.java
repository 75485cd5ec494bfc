// Plain stand-in for Minecraft's LocalPlayer: the client's player, sharing the abilities of its server player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.m_5446_().getString());
        this.serverPlayer = serverPlayer;
    }

    public ServerPlayer serverPlayer() { return serverPlayer; }

    @Override
    public Abilities m_150110_() { return serverPlayer.m_150110_(); } // getAbilities
}
