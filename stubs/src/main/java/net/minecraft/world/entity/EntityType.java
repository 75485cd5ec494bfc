// Plain stand-in for Minecraft's EntityType: a factory with the size, health, attack damage and sunlight burning of a type.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    /**
     * Health, attack damage and daylight burning are fixed per type here, while in Minecraft they
     * come from attribute maps and each mob class.
     */
    public static final EntityType<Mob> ZOMBIE = new EntityType<>("zombie", Mob::new, 0.6F, 1.95F, 20, 3, true);
    public static final EntityType<Mob> SKELETON = new EntityType<>("skeleton", Mob::new, 0.6F, 1.99F, 20, 2, true);
    public static final EntityType<Mob> SPIDER = new EntityType<>("spider", Mob::new, 1.4F, 0.9F, 16, 2, false);
    public static final EntityType<Mob> COW = new EntityType<>("cow", Mob::new, 0.9F, 1.4F, 10, -1, false);
    public static final EntityType<WitherBoss> f_20496_ = new EntityType<>("wither", WitherBoss::new, 0.9F, 3.5F, 300, 2, false); // WITHER
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", ItemEntity::new, 0.25F, 0.25F, 0, -1, false);
    public static final EntityType<Entity> PLAYER = new EntityType<>("player", null, 0.6F, 1.8F, 20, 1, false);

    private final String path;
    private final BiFunction<EntityType<T>, Level, T> factory;
    private final float width;
    private final float height;
    private final float maxHealth;
    private final double attackDamage;
    private final boolean burnsInDaylight;

    public EntityType(String path, BiFunction<EntityType<T>, Level, T> factory, float width, float height,
                      float maxHealth, double attackDamage, boolean burnsInDaylight) {
        this.path = path;
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.maxHealth = maxHealth;
        this.attackDamage = attackDamage;
        this.burnsInDaylight = burnsInDaylight;
    }

    public T m_20615_(Level level) { // create
        return factory == null ? null : factory.apply(this, level);
    }

    public Component m_20676_() { return Component.m_237115_("entity.minecraft." + path); } // getDescription

    public String path() { return path; }
    public float width() { return width; }
    public float height() { return height; }
    public float maxHealth() { return maxHealth; }
    public double attackDamage() { return attackDamage; }
    public boolean burnsInDaylight() { return burnsInDaylight; }
}
