// Plain stand-in for Minecraft's Entity: id, UUID, position, a box from its type's size, fire ticks and Forge's persistent data.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public int f_19797_; // tickCount
    protected UUID uuid = UUID.randomUUID();
    private final int id = NEXT_ID.getAndIncrement();
    private final EntityType<?> type;
    private final Level level;
    private final CompoundTag persistentData = new CompoundTag();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private int fireTicks;
    private boolean removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> m_6095_() { return type; } // getType
    public int m_19879_() { return id; } // getId
    public UUID m_20148_() { return uuid; } // getUUID
    public Component m_5446_() { return type.m_20676_(); } // getDisplayName
    public Level m_9236_() { return level; } // level
    public CompoundTag getPersistentData() { return persistentData; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); } // position
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); } // blockPosition
    public double m_20185_() { return x; } // getX
    public double m_20186_() { return y; } // getY
    public double m_20189_() { return z; } // getZ
    public double m_20188_() { return y + m_20206_() * 0.85; } // getEyeY
    public float m_20205_() { return type.width(); } // getBbWidth
    public float m_20206_() { return type.height(); } // getBbHeight
    public float m_146908_() { return yRot; } // getYRot
    public boolean m_6084_() { return !removed; } // isAlive
    public boolean m_6060_() { return fireTicks > 0; } // isOnFire
    public void m_20095_() { fireTicks = 0; } // clearFire
    public void m_20254_(int seconds) { fireTicks = Math.max(fireTicks, seconds * 20); } // setSecondsOnFire
    public boolean m_20310_(int level) { return false; } // hasPermissions
    public DamageSources m_269291_() { return new DamageSources(); } // damageSources
    public boolean m_6469_(DamageSource source, float amount) { return false; } // hurt

    public AABB m_20191_() { // getBoundingBox
        double half = m_20205_() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + m_20206_(), z + half);
    }

    public double m_20280_(Entity other) { // distanceToSqr
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void m_6021_(double x, double y, double z) { // teleportTo
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * xRot is ignored here, while Minecraft stores it as the pitch.
     */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) { // moveTo
        m_6021_(x, y, z);
        this.yRot = yRot;
    }

    public void m_146870_() { // discard
        removed = true;
        level.removeEntity(this);
    }

    /**
     * Only tickCount and the fire countdown change, so burning deals no damage here, whereas
     * Minecraft hurts a burning entity once a second.
     */
    public void m_8119_() { // tick
        f_19797_++;
        if (fireTicks > 0) {
            fireTicks--;
        }
    }
}
