/*
 * Entry point of the mod. On construction it takes the mod event bus and registers items and then
 * creative tabs on it, and afterwards sets up networking, which is registered without the bus.
 */
package com.dornelor.cricketfight;

import com.dornelor.cricketfight.network.ModNetworking;
import com.dornelor.cricketfight.registry.ModCreativeTabs;
import com.dornelor.cricketfight.registry.ModItems;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(CricketFightMod.MOD_ID)
public final class CricketFightMod {
    public static final String MOD_ID = "cricketfight";

    public CricketFightMod(FMLJavaModLoadingContext context) {
        IEventBus modBus = context.getModEventBus();
        ModItems.register(modBus);
        ModCreativeTabs.register(modBus);
        ModNetworking.register();
    }
}
