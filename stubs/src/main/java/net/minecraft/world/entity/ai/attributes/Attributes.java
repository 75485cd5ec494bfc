// Plain stand-in for Minecraft's Attributes: the attack damage attribute.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute f_22281_ = new Attribute("generic.attack_damage"); // ATTACK_DAMAGE

    private Attributes() {
    }
}
