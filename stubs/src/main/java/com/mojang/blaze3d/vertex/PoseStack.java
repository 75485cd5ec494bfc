// Plain stand-in for Mojang's PoseStack: a stack of 2D translation + scale applied to later drawing.
package com.mojang.blaze3d.vertex;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();
    private float[] pose = {0, 0, 1, 1}; // translateX, translateY, scaleX, scaleY

    public void m_85836_() { stack.push(pose.clone()); } // pushPose
    public void m_85849_() { pose = stack.pop(); } // popPose

    public void m_252880_(float x, float y, float z) { // translate
        pose[0] += x * pose[2];
        pose[1] += y * pose[3];
    }

    public void m_85841_(float x, float y, float z) { // scale
        pose[2] *= x;
        pose[3] *= y;
    }

    public AffineTransform transform() { return new AffineTransform(pose[2], 0, 0, pose[3], pose[0], pose[1]); }
}
