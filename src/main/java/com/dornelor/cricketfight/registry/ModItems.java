/*
 * Registers three items in the "cricketfight" namespace through a deferred register, each built by
 * its own supplier with its rarity set. register must receive the mod event bus before the
 * RegistryObject fields can yield items. addAllToCreativeTab is the hook ModCreativeTabs uses to
 * fill its tab, passing every entry of this register to the tab output.
 */
package com.dornelor.cricketfight.registry;

import com.dornelor.cricketfight.item.ArenaClearTokenItem;
import com.dornelor.cricketfight.item.ArenaControllerItem;
import com.dornelor.cricketfight.item.ArenaDropSweeperItem;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {

    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "cricketfight");

    /**
     * Each supplier builds a new Properties object, so settings changed for one item do not carry
     * over to another.
     */
    public static final RegistryObject<Item> ARENA_CONTROLLER = ITEMS.register("arena_controller",
            () -> new ArenaControllerItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    public static final RegistryObject<Item> ARENA_CLEAR_TOKEN = ITEMS.register("arena_clear_token",
            () -> new ArenaClearTokenItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    public static final RegistryObject<Item> ARENA_DROP_SWEEPER = ITEMS.register("arena_drop_sweeper",
            () -> new ArenaDropSweeperItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    private ModItems() {
    }

    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
    }

    public static void addAllToCreativeTab(CreativeModeTab.Output output) {
        // Walks all entries of this register, so an item added here also appears in the tab with
        // no change to ModCreativeTabs. get() needs registration to have completed.
        ITEMS.getEntries().forEach(item -> output.m_246326_(item.get()));
    }
}
