// Plain stand-in for Minecraft's client: holds the open screen, the client level and player, and the font.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.MobEffectTextureManager;
import net.minecraft.resources.ResourceLocation;

public class Minecraft {
    /**
     * The GUI size is fixed at 427 by 240 here, whereas the game derives it from the window size
     * and the GUI scale.
     */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    public static final ResourceLocation f_91058_ = new ResourceLocation("minecraft", "uniform"); // UNIFORM_FONT
    private static Minecraft instance;

    public Screen f_91080_; // screen
    public ClientLevel f_91073_; // level
    public LocalPlayer f_91074_; // player
    public Font f_91062_ = new Font(); // font
    private final MobEffectTextureManager mobEffectTextures = new MobEffectTextureManager();

    public static synchronized Minecraft m_91087_() { // getInstance
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public void m_91152_(Screen screen) { // setScreen
        f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public MobEffectTextureManager m_91306_() { return mobEffectTextures; } // getMobEffectTextures
}
