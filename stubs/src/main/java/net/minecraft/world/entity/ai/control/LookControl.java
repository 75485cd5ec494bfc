// Plain stand-in for Minecraft's LookControl: remembers what the mob looks at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;

public class LookControl {
    private Entity lookAt;

    /**
     * This only stores the entity and ignores both speeds, whereas Minecraft turns the head toward
     * the target over ticks.
     */
    public void m_24960_(Entity entity, float yawSpeed, float pitchSpeed) { lookAt = entity; } // setLookAt
}
