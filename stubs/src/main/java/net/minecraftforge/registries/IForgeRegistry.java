// Plain stand-in for Forge's IForgeRegistry: values by id and ids by value.
package net.minecraftforge.registries;

import java.util.Collection;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    V getValue(ResourceLocation id);

    ResourceLocation getKey(V value);

    Collection<V> getValues();

    void register(ResourceLocation id, V value);
}
