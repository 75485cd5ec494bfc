// Plain stand-in for Minecraft's AttributeInstance: an attribute's value on one entity.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private final double value;

    public AttributeInstance(double value) {
        this.value = value;
    }

    /**
     * The value is fixed when the instance is made, whereas Minecraft recomputes it from the base
     * value and modifiers.
     */
    public double m_22135_() { return value; } // getValue
}
