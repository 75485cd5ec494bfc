// Plain stand-in for Minecraft's ParticleTypes: the two particles that mark the red and blue teams.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType f_123744_ = new SimpleParticleType("minecraft:f_123744_"); // red team marker
    public static final SimpleParticleType f_123745_ = new SimpleParticleType("minecraft:f_123745_"); // blue team marker

    private ParticleTypes() {
    }
}
