// Plain stand-in for Minecraft's ServerChunkCache: chunks count as loaded within 8 chunks of a player.
package net.minecraft.server.level;

public class ServerChunkCache {
    private final ServerLevel level;

    ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    public boolean m_5563_(int chunkX, int chunkZ) { // hasChunk
        return level.m_7654_().m_6846_().m_11314_().stream()
                .anyMatch(player -> player.m_9236_() == level
                        && Math.abs((player.m_20183_().m_123341_() >> 4) - chunkX) <= 8
                        && Math.abs((player.m_20183_().m_123343_() >> 4) - chunkZ) <= 8);
    }
}
