/*
 * Client-side dispatch for server packets. A snapshot refreshes whichever of the arena management,
 * mob selection or effect selection screens is open, and otherwise opens a new arena management
 * screen with it. A mob catalog opens the mob selection screen only when an arena management
 * screen is showing, passing that screen along. With any other screen open, the catalog is
 * dropped.
 */
package com.dornelor.cricketfight.client;

import com.dornelor.cricketfight.network.ArenaManagerSnapshot;
import com.dornelor.cricketfight.network.MobCatalogS2CPacket;

import java.util.List;

import net.minecraft.client.Minecraft;

public final class ClientPacketHandler {
    private ClientPacketHandler() {
    }

    public static void handle(ArenaManagerSnapshot snapshot) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91080_ instanceof ArenaManagementScreen screen) {
            screen.updateSnapshot(snapshot);
        } else if (minecraft.f_91080_ instanceof MobSelectionScreen mobScreen) {
            mobScreen.updateSnapshot(snapshot);
        } else if (minecraft.f_91080_ instanceof MobEffectSelectionScreen effectScreen) {
            effectScreen.updateSnapshot(snapshot);
        } else {
            minecraft.m_91152_(new ArenaManagementScreen(snapshot));
        }
    }

    public static void handleMobCatalog(List<MobCatalogS2CPacket.Entry> entries) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91080_ instanceof ArenaManagementScreen screen) {
            minecraft.m_91152_(new MobSelectionScreen(screen, entries));
        }
    }
}
