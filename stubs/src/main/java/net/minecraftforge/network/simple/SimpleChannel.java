// Plain stand-in for Forge's SimpleChannel: in one process, each message is encoded to bytes, decoded and handled on the other side.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final String version;
    private final Predicate<String> clientAccepts;
    private final Predicate<String> serverAccepts;
    private final Map<Class<?>, Message<?>> messages = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        this.name = name;
        this.version = version;
        this.clientAccepts = clientAccepts;
        this.serverAccepts = serverAccepts;
    }

    /**
     * The index is ignored and the message class alone is the key, while Forge writes the index as
     * the packet discriminator.
     */
    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                                    Optional<NetworkDirection> direction) {
        messages.put(type, new Message<>(encoder, decoder, handler, direction));
    }

    public ResourceLocation name() { return name; }
    public String version() { return version; }
    public int messageCount() { return messages.size(); }
    public boolean accepts(String otherVersion) { return clientAccepts.test(otherVersion) && serverAccepts.test(otherVersion); }

    public <M> void sendToServer(M message) {
        deliver(message, NetworkDirection.PLAY_TO_SERVER, localPlayer());
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // Messages for any player but the local one are dropped here, unlike Forge, which sends
        // them over the network.
        if (target.player() == localPlayer()) {
            deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    private static ServerPlayer localPlayer() {
        return Minecraft.m_91087_().f_91074_ == null ? null : Minecraft.m_91087_().f_91074_.serverPlayer();
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> codec = (Message<M>) messages.get(message.getClass());
        if (codec == null || codec.direction().filter(expected -> expected != direction).isPresent()) {
            throw new IllegalStateException("Message " + message.getClass().getSimpleName() + " cannot go " + direction);
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        codec.encoder().accept(message, buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        // The handler runs at once on the calling thread in this stub, while Forge calls it on the
        // network thread.
        codec.handler().accept(codec.decoder().apply(buffer), () -> context);
    }

    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
    }
}
