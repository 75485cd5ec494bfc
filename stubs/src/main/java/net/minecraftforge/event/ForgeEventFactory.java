// Plain stand-in for Forge's ForgeEventFactory: the finalize-spawn hook, which has nothing to change here.
package net.minecraftforge.event;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;

public final class ForgeEventFactory {
    private ForgeEventFactory() {
    }

    public static Object onFinalizeSpawn(Mob mob, ServerLevel level, DifficultyInstance difficulty,
                                         MobSpawnType spawnType, Object spawnData, CompoundTag spawnTag) {
        return spawnData;
    }
}
