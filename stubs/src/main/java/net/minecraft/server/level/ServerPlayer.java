// Plain stand-in for Minecraft's ServerPlayer: the server side of a player, who sees messages as printed lines.
package net.minecraft.server.level;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_; // server
    public Consumer<String> output = System.out::println;
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); } // serverLevel

    /**
     * The message is printed through output rather than sent to a client, and action-bar messages
     * only get a prefix.
     */
    public void m_5661_(Component message, boolean actionBar) { // displayClientMessage
        output.accept((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }

    @Override
    public boolean m_20310_(int level) { return permissionLevel >= level; } // hasPermissions

    public int getPermissionLevel() { return permissionLevel; }
    public void setPermissionLevel(int level) { permissionLevel = level; }

    public void setCreative(boolean creative) {
        m_150110_().f_35937_ = creative;
    }
}
