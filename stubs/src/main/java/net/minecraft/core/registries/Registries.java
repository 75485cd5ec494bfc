// Plain stand-in for Minecraft's Registries: the registry keys the mod names.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.Level;

public final class Registries {
    public static final ResourceKey<Registry<Level>> f_256858_ = root("dimension"); // DIMENSION
    public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ = root("creative_mode_tab"); // CREATIVE_MODE_TAB

    private Registries() {
    }

    private static <T> ResourceKey<Registry<T>> root(String name) {
        return ResourceKey.m_135785_(null, new ResourceLocation("minecraft", name));
    }
}
