// Plain stand-in for Minecraft's WalkAnimationState: a walk speed and position for drawing.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed;
    private float position;

    public void m_267771_(float speed) { this.speed = speed; } // setSpeed

    public void m_267566_(float target, float factor) { // update
        speed += (target - speed) * factor;
        position += speed;
    }
}
