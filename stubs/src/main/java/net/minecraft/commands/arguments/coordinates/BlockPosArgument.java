// Plain stand-in for Minecraft's BlockPosArgument: three whole coordinates, each plain or "~" relative to the source.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

public class BlockPosArgument implements ArgumentType<BlockPosArgument.Coordinates> {
    public static BlockPosArgument m_118239_() { // blockPos
        return new BlockPosArgument();
    }

    public static BlockPos m_118242_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException { // getLoadedBlockPos
        BlockPos origin = context.getSource().m_81373_().m_20183_();
        Coordinates coordinates = context.getArgument(name, Coordinates.class);
        BlockPos pos = new BlockPos(coordinates.x().resolve(origin.m_123341_()), coordinates.y().resolve(origin.m_123342_()),
                coordinates.z().resolve(origin.m_123343_()));
        // Only the loaded-chunk test is made here; Minecraft's version also rejects positions
        // outside the world's build bounds.
        if (!context.getSource().m_81372_().m_7726_().m_5563_(pos.m_123341_() >> 4, pos.m_123343_() >> 4)) {
            throw new CommandSyntaxException("That position is not loaded");
        }
        return pos;
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        Coordinate x = Coordinate.parse(reader);
        reader.skip();
        Coordinate y = Coordinate.parse(reader);
        reader.skip();
        return new Coordinates(x, y, Coordinate.parse(reader));
    }

    public record Coordinates(Coordinate x, Coordinate y, Coordinate z) {
    }

    public record Coordinate(boolean relative, int value) {
        int resolve(int origin) {
            return relative ? origin + value : value;
        }

        static Coordinate parse(StringReader reader) throws CommandSyntaxException {
            boolean relative = reader.canRead() && reader.peek() == '~';
            if (relative) {
                reader.skip();
                if (!reader.canRead() || reader.peek() == ' ') {
                    return new Coordinate(true, 0);
                }
            }
            if (!reader.canRead() || reader.peek() == ' ') {
                throw new CommandSyntaxException("Expected a block position");
            }
            return new Coordinate(relative, reader.readInt());
        }
    }
}
