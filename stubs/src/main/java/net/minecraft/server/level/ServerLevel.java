// Plain stand-in for Minecraft's ServerLevel: the server's level, its saved data, and a tick that steps each entity.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    public int particlesSent;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionDataStorage dataStorage) {
        super(server, dimension, false);
        this.dataStorage = dataStorage;
    }

    public DimensionDataStorage m_8895_() { return dataStorage; } // getDataStorage
    public ServerChunkCache m_7726_() { return chunkSource; } // getChunkSource
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); } // getCurrentDifficultyAt

    public Entity m_8791_(UUID uuid) { // getEntity
        return entities.values().stream().filter(entity -> entity.m_20148_().equals(uuid)).findFirst().orElse(null);
    }

    /**
     * Nothing is sent here: the count is only added to particlesSent and returned, while Minecraft
     * returns how many players received the packet.
     */
    public int m_8767_(ParticleOptions particle, double x, double y, double z, int count,
                       double dx, double dy, double dz, double speed) { // sendParticles
        particlesSent += count;
        return count;
    }

    public void tick() {
        gameTime++;
        for (Entity entity : getAllEntities()) {
            if (entity.m_6084_()) {
                entity.m_8119_();
            }
        }
    }
}
