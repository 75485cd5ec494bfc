// Plain stand-in for Minecraft's ResourceKey: an id inside a named registry.
package net.minecraft.resources;

import java.util.Objects;

import net.minecraft.core.Registry;

public class ResourceKey<T> {
    private final ResourceLocation registry;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    /**
     * Unlike Minecraft, which interns keys so equal ones share one object, create here builds a
     * new key compared by value.
     */
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { // create
        return new ResourceKey<>(registry == null ? null : registry.location, location);
    }

    public ResourceLocation m_135782_() { return location; } // location

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceKey<?> key && Objects.equals(key.registry, registry) && key.location.equals(location);
    }

    @Override
    public int hashCode() {
        return Objects.hash(registry, location);
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + location + "]";
    }
}
