// Plain stand-in for Minecraft's Item: an item type whose use, use on a block and tooltip the mod overrides.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    /**
     * In this stub the properties are ignored, and stacksTo and rarity below also drop their
     * arguments, so stack size and rarity set through them have no effect, whereas Minecraft's
     * Item keeps them.
     */
    public Item(Properties properties) {
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { // use
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    public InteractionResult m_6225_(UseOnContext context) { // useOn
        return InteractionResult.PASS;
    }

    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) { // appendHoverText
    }

    public ItemStack m_7968_() { return new ItemStack(this); } // getDefaultInstance

    @Override
    public Item m_5456_() { return this; } // asItem

    public String m_5524_() { // getDescriptionId
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return "item." + id.m_135827_() + "." + id.m_135815_();
    }

    public static class Properties {
        public Properties m_41487_(int maxStackSize) { return this; } // stacksTo
        public Properties m_41497_(Rarity rarity) { return this; } // rarity
    }
}
