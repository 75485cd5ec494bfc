// Plain stand-in for Minecraft's Items: the potion item the effect button shows.
package net.minecraft.world.item;

public final class Items {
    public static final Item f_42589_ = new Item(new Item.Properties()); // POTION

    private Items() {
    }
}
