// Plain stand-in for Minecraft's Blocks: air, stone and the distinct blocks the arena generator names.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public final class Blocks {
    /**
     * ALL has no counterpart in Minecraft's Blocks; it collects every block here in declaration
     * order.
     */
    public static final List<Block> ALL = new ArrayList<>();
    public static final Block f_50016_ = block("air"); // AIR
    public static final Block STONE = block("stone");
    /**
     * These blocks have no behaviour and use their field name as id path, unlike Minecraft's real
     * block ids.
     */
    public static final Block f_50208_ = block("f_50208_");
    public static final Block f_50211_ = block("f_50211_");
    public static final Block f_50214_ = block("f_50214_");
    public static final Block f_50225_ = block("f_50225_");
    public static final Block f_50298_ = block("f_50298_");
    public static final Block f_50301_ = block("f_50301_");
    public static final Block f_50386_ = block("f_50386_");
    public static final Block f_50387_ = block("f_50387_");
    public static final Block f_50501_ = block("f_50501_");
    public static final Block f_50504_ = block("f_50504_");
    public static final Block f_50537_ = block("f_50537_");
    public static final Block f_50540_ = block("f_50540_");
    public static final Block f_50745_ = block("f_50745_");
    public static final Block f_152555_ = block("f_152555_");
    public static final Block f_152559_ = block("f_152559_");
    public static final Block f_152589_ = block("f_152589_");
    public static final Block f_152593_ = block("f_152593_");
    public static final Block f_152594_ = block("f_152594_");
    public static final Block f_220859_ = block("f_220859_");

    private Blocks() {
    }

    private static Block block(String path) {
        Block block = new Block(new ResourceLocation("minecraft", path));
        ALL.add(block);
        return block;
    }
}
