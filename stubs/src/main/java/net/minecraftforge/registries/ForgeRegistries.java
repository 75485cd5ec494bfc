// Plain stand-in for Forge's ForgeRegistries: the registries the mod reads, holding a few vanilla entries.
package net.minecraftforge.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>();
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>();
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>();
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>();
    public static final IForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = new ForgeRegistry<>();

    static {
        ITEMS.register(vanilla("potion"), Items.f_42589_);
        for (EntityType<?> type : new EntityType<?>[] {EntityType.ZOMBIE, EntityType.SKELETON, EntityType.SPIDER,
                EntityType.COW, EntityType.f_20496_, EntityType.ITEM, EntityType.PLAYER}) {
            ENTITY_TYPES.register(vanilla(type.path()), type);
        }
        MOB_EFFECTS.register(vanilla("speed"), new MobEffect(MobEffectCategory.BENEFICIAL, 0x33EBFF, false));
        MOB_EFFECTS.register(vanilla("strength"), new MobEffect(MobEffectCategory.BENEFICIAL, 0xFFC700, false));
        MOB_EFFECTS.register(vanilla("slowness"), new MobEffect(MobEffectCategory.HARMFUL, 0x8BAFE0, false));
        MOB_EFFECTS.register(vanilla("glowing"), new MobEffect(MobEffectCategory.NEUTRAL, 0x94A061, false));
        MOB_EFFECTS.register(vanilla("instant_health"), new MobEffect(MobEffectCategory.BENEFICIAL, 0xF82423, true));
        Blocks.ALL.forEach(block -> BLOCKS.register(ResourceLocation.m_135820_(block.toString()), block));
    }

    private ForgeRegistries() {
    }

    @SuppressWarnings("unchecked")
    static <T> IForgeRegistry<T> byKey(ResourceKey<?> key) {
        // Only the creative tab registry key resolves here, and any other key throws, whereas
        // Forge can look up every registry key.
        if (key.equals(Registries.f_279569_)) {
            return (IForgeRegistry<T>) CREATIVE_MODE_TABS;
        }
        throw new IllegalArgumentException("No registry for " + key);
    }

    private static ResourceLocation vanilla(String path) {
        return new ResourceLocation("minecraft", path);
    }
}
