// Plain stand-in for Minecraft's InventoryScreen: only its entity preview, drawn as a box of the entity's size.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

public final class InventoryScreen {
    private InventoryScreen() {}

    public static void m_274545_(GuiGraphics graphics, int x, int y, int scale, float mouseX, float mouseY, LivingEntity entity) { // renderEntityInInventoryFollowsMouse
        int width = Math.max(1, Math.round(entity.m_20205_() * scale));
        int height = Math.max(1, Math.round(entity.m_20206_() * scale));
        graphics.m_280509_(x - width / 2, y - height, x - width / 2 + width, y, 0xFF7FA05A);
        graphics.m_280637_(x - width / 2, y - height, width, height, 0xFF3D5228);
    }
}
