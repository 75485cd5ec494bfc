/*
 * Declares one creative-mode tab in the "cricketfight" namespace through a deferred register, with
 * its icon taken from the arena controller item and its contents supplied by ModItems. register
 * must receive the mod event bus so the tab is created when that bus fires registration.
 */
package com.dornelor.cricketfight.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {

    private static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "cricketfight");

    /**
     * The icon and contents are given as lambdas, so ModItems entries are read only when the tab
     * invokes them, not when this class loads.
     */
    public static final RegistryObject<CreativeModeTab> CRICKET_FIGHT = TABS.register("cricket_fight",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.cricketfight"))
                    .m_257737_(() -> ModItems.ARENA_CONTROLLER.get().m_7968_())
                    .m_257501_((parameters, output) -> ModItems.addAllToCreativeTab(output))
                    .m_257652_());

    private ModCreativeTabs() {
    }

    public static void register(IEventBus modBus) {
        TABS.register(modBus);
    }
}
