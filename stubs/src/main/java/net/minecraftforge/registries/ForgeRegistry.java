// Plain stand-in for Forge's ForgeRegistry: a registry kept in two maps.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    @Override
    public V getValue(ResourceLocation id) { return values.get(id); }

    @Override
    public ResourceLocation getKey(V value) { return keys.get(value); }

    @Override
    public Collection<V> getValues() { return Collections.unmodifiableCollection(values.values()); }

    @Override
    public void register(ResourceLocation id, V value) {
        V old = values.put(id, value);
        if (old != null) {
            keys.remove(old);
        }
        keys.put(value, id);
    }
}
