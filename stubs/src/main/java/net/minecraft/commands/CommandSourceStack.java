// Plain stand-in for Minecraft's CommandSourceStack: who runs a command, where, and with which permission level.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    public boolean m_6761_(int level) { return player.m_20310_(level); } // hasPermission
    public MinecraftServer m_81377_() { return player.f_8924_; } // getServer
    public Entity m_81373_() { return player; } // getEntity
    public ServerLevel m_81372_() { return player.m_284548_(); } // getLevel

    /**
     * The broadcastToOps flag is ignored here; Minecraft's version can also tell operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { // sendSuccess
        player.output.accept("[chat] " + message.get().getString());
    }

    public void m_81352_(Component message) { // sendFailure
        player.output.accept("[error] " + message.getString());
    }
}
