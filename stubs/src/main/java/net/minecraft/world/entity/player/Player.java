// Plain stand-in for Minecraft's Player: a named living entity with abilities and item cooldowns.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();

    @SuppressWarnings("unchecked")
    public Player(Level level, String name) {
        super((EntityType<? extends LivingEntity>) (EntityType<?>) EntityType.PLAYER, level);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public Abilities m_150110_() { return abilities; } // getAbilities
    public ItemCooldowns m_36335_() { return cooldowns; } // getCooldowns
    public boolean m_7500_() { return m_150110_().f_35937_; } // isCreative

    /**
     * Only the plain name is returned, while Minecraft adds team formatting and hover and click
     * events.
     */
    @Override
    public Component m_5446_() { return Component.m_237113_(name); } // getDisplayName

    @Override
    public void m_8119_() { // tick
        super.m_8119_();
        cooldowns.tick();
    }
}
