// Plain stand-in for Minecraft's ItemStack: an item in a hand or slot.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null); // EMPTY

    private final Item item;

    public ItemStack(ItemLike item) {
        this.item = item == null ? null : item.m_5456_();
    }

    public Item m_41720_() { return item; } // getItem
    public boolean m_41619_() { return item == null; } // isEmpty
    public boolean m_150930_(Item other) { return item == other; } // is
}
