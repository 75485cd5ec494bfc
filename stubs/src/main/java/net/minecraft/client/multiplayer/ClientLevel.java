// Plain stand-in for Minecraft's ClientLevel: the client's view of the single-player server's level.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel serverLevel;

    public ClientLevel(ServerLevel serverLevel) {
        super(serverLevel.m_7654_(), serverLevel.m_46472_(), true);
        this.serverLevel = serverLevel;
    }

    @Override
    public Entity m_6815_(int id) { return serverLevel.m_6815_(id); } // getEntity
}
