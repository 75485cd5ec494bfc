// Plain stand-in for Minecraft's Level: the blocks that were set (air elsewhere), the entities, and game time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;

public class Level {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));

    public final boolean f_46443_; // isClientSide
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final WorldBorder border = new WorldBorder();
    protected long gameTime;

    public Level(MinecraftServer server, ResourceKey<Level> dimension, boolean clientSide) {
        this.server = server;
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    public ResourceKey<Level> m_46472_() { return dimension; } // dimension
    public MinecraftServer m_7654_() { return server; } // getServer
    public long m_46467_() { return gameTime; } // getGameTime
    /**
     * Here day is read only from game time modulo 24000 (below 13000 counts as day), whereas
     * Minecraft's Level derives it from sky darkness, which day time and weather change.
     */
    public boolean m_46461_() { return gameTime % 24000L < 13000L; } // isDay
    /**
     * The build limits are fixed at -64 and 320 in every dimension here, while Minecraft takes
     * them from the dimension type.
     */
    public int m_141937_() { return -64; } // getMinBuildHeight
    public int m_151558_() { return 320; } // getMaxBuildHeight
    public WorldBorder m_6857_() { return border; } // getWorldBorder

    public BlockState m_8055_(BlockPos pos) { // getBlockState
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { // setBlock
        BlockPos key = new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        if (state.m_60795_()) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        // The flags are ignored and the result is always true, while Minecraft returns false when
        // nothing changes.
        return true;
    }

    public boolean m_45527_(BlockPos pos) { // canSeeSky
        for (int y = pos.m_123342_() + 1; y < m_151558_(); y++) {
            if (!m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_60795_()) {
                return false;
            }
        }
        return true;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) { // getEntitiesOfClass
        List<T> found = new ArrayList<>();
        for (Entity entity : List.copyOf(entities.values())) {
            if (type.isInstance(entity) && entity.m_6084_() && entity.m_20191_().m_82381_(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public List<Entity> m_45933_(Entity except, AABB box) { // getEntities
        return m_6443_(Entity.class, box, entity -> entity != except);
    }

    /**
     * Here every non-air block counts as a full cube and neither entities nor the world border are
     * checked, unlike Minecraft, which tests collision shapes, colliding entities and the border.
     */
    public boolean m_45786_(Entity entity) { // noCollision
        AABB box = entity.m_20191_();
        for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_),
                BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_))) {
            AABB block = new AABB(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                    pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
            if (!m_8055_(pos).m_60795_() && block.m_82381_(box)) {
                return false;
            }
        }
        return true;
    }

    public boolean m_7967_(Entity entity) { // addFreshEntity
        entities.put(entity.m_19879_(), entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.m_19879_());
    }

    public Entity m_6815_(int id) { // getEntity
        return entities.get(id);
    }

    public List<Entity> getAllEntities() {
        return List.copyOf(entities.values());
    }
}
