// Plain stand-in for Forge's NetworkRegistry: creates the mod's channels and keeps them for the host's version check.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private static final List<SimpleChannel> CHANNELS = new ArrayList<>();

    private NetworkRegistry() {
    }

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        SimpleChannel channel = new SimpleChannel(name, version.get(), clientAccepts, serverAccepts);
        CHANNELS.add(channel);
        return channel;
    }

    /**
     * This method is not part of Forge's NetworkRegistry; it copies the list of channels created
     * here.
     */
    public static List<SimpleChannel> channels() {
        return List.copyOf(CHANNELS);
    }
}
