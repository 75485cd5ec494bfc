/*
 * Draws a living entity facing forward inside a GUI box, scaled to fit the box and clipped to it.
 */
package com.dornelor.cricketfight.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

final class EntityPreviewRenderer {
    private EntityPreviewRenderer() {
    }

    static void renderFrontFacing(
            GuiGraphics graphics,
            LivingEntity entity,
            int x,
            int y,
            int width,
            int height,
            int maxScale
    ) {
        // Leaves 2 pixels of padding per side and at least 4 pixels for tiny boxes. Entity sizes
        // below 0.25 are raised so that tiny hitboxes cannot blow up the scale.
        int availableWidth = Math.max(4, width - 4);
        int availableHeight = Math.max(4, height - 4);
        float entityWidth = Math.max(0.25F, entity.m_20205_());
        float entityHeight = Math.max(0.25F, entity.m_20206_());
        // Narrower entities get a larger margin. For example, a 60x80 box and a 0.6x1.8 entity
        // give 56/(0.6*2.4)=38.9 and 76/(1.8*1.25)=33.8, so the scale floors to 33 and is then
        // clamped between 1 and maxScale.
        float widthMargin = entityWidth >= 4.0F ? 1.1F : entityWidth >= 1.5F ? 1.45F : 2.4F;
        float scaleByWidth = availableWidth / (entityWidth * widthMargin);
        float scaleByHeight = availableHeight / (entityHeight * 1.25F);
        int scale = Mth.m_14045_(Mth.m_14143_(Math.min(scaleByWidth, scaleByHeight)), 1, maxScale);
        int renderX = x + width / 2;
        // Anchored at the horizontal centre, 2 pixels above the bottom edge.
        int renderY = y + height - 2;

        // The scissor clips drawing to the box and is disabled right after rendering, so later GUI
        // drawing is not clipped.
        graphics.m_280588_(x, y, x + width, y + height);
        InventoryScreen.m_274545_(graphics, renderX, renderY, scale, 0.0F, 0.0F, entity);
        graphics.m_280618_();
    }
}
