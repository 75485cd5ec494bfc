/*
 * Drives arena fights from a server tick. Each call of tick first runs two passes over the bounds
 * of every arena: one over idle mobs tagged for that arena, and one over mobs with the sunlight
 * tag. Then, on every fifth call, it steps each RUNNING arena. A step gathers each team's fighters
 * through livingFighters and ends the match when either side is empty; otherwise it points each
 * fighter at its nearest enemy and lands hits under a per-mob cooldown. Cooldowns live in one
 * static map keyed by mob UUID that all arenas share.
 */
package com.dornelor.cricketfight.combat;

import com.dornelor.cricketfight.arena.Arena;
import com.dornelor.cricketfight.arena.ArenaSavedData;
import com.dornelor.cricketfight.arena.ArenaState;
import com.dornelor.cricketfight.arena.ArenaTeam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public final class ArenaCombatController {

    /**
     * tick counts its calls in tickCounter and steps arenas only when the count is a multiple of
     * this, so with one call per game tick fighters are driven every 5 ticks.
     */
    private static final int UPDATE_INTERVAL = 5;
    /**
     * Game-time ticks between two hits by the same mob; because the check runs only on updates, a
     * hit lands on the first update at or after expiry.
     */
    private static final int ATTACK_COOLDOWN = 20;
    private static final double MOVE_SPEED = 1.15;

    /**
     * Earliest game time at which each mob UUID may attack again; a missing entry reads as 0, so a
     * new fighter may attack at once. The map is held only in memory and is emptied in
     * recoverAfterServerStart.
     */
    private static final Map<UUID, Long> NEXT_ATTACK = new HashMap<>();
    private static int tickCounter;

    private ArenaCombatController() {
    }

    public static void tick(MinecraftServer server) {
        ArenaSavedData data = ArenaSavedData.get(server);
        // These two passes sit before the interval gate, so they run on every call, not every
        // fifth.
        suppressIdleArenaMobs(server, data);
        protectArenaMobsFromSunlight(server, data);

        tickCounter++;
        if (tickCounter % UPDATE_INTERVAL != 0) {
            return;
        }

        for (Arena arena : data.arenas()) {
            if (arena.state() == ArenaState.RUNNING) {
                tickArena(server, data, arena);
            }
        }
    }

    /**
     * Idle means the arena is not RUNNING, or the mob's UUID has no team in it; each such mob gets
     * m_21561_(false), and one with a non-null m_5448_ also gets m_6710_(null) and its navigation
     * stopped.
     */
    private static void suppressIdleArenaMobs(MinecraftServer server, ArenaSavedData data) {
        for (Arena arena : data.arenas()) {
            ServerLevel level = getLevel(server, arena);
            if (level == null) {
                continue;
            }

            // Arena mobs that are not currently fighting in a running match
            List<Mob> idleMobs = level.m_6443_(
                    Mob.class,
                    arena.bounds(),
                    candidate -> candidate.m_6084_()
                            && ArenaMobData.belongsTo(candidate, arena)
                            && (arena.state() != ArenaState.RUNNING || arena.teamOf(candidate.m_20148_()) == null)
            );
            for (Mob mob : idleMobs) {
                if (mob.m_5448_() != null) {
                    mob.m_6710_(null);
                    mob.m_21573_().m_26573_();
                }
                mob.m_21561_(false);
            }
        }
    }

    /**
     * Skips any arena whose level fails m_46461_; for tagged mobs in the bounds that pass m_6084_
     * and m_6060_, calls m_20095_ when their eye block passes m_45527_.
     */
    private static void protectArenaMobsFromSunlight(MinecraftServer server, ArenaSavedData data) {
        for (Arena arena : data.arenas()) {
            ServerLevel level = getLevel(server, arena);
            if (level == null || !level.m_46461_()) {
                continue;
            }

            List<Mob> protectedMobs = level.m_6443_(
                    Mob.class,
                    arena.bounds(),
                    candidate -> candidate.m_6084_()
                            && candidate.m_6060_()
                            && ArenaMobData.isSunlightProtected(candidate, arena)
            );
            for (Mob mob : protectedMobs) {
                // The block tested is at the mob's eye coordinate from m_20188_, not at its feet.
                BlockPos eyePosition = BlockPos.m_274561_(mob.m_20185_(), mob.m_20188_(), mob.m_20189_());
                if (level.m_45527_(eyePosition)) {
                    mob.m_20095_();
                }
            }
        }
    }

    /**
     * Moves any arena saved as RUNNING back to WAITING, so no match resumes with its cooldowns
     * gone; the data is marked dirty only when an arena changed, and the cooldown map is emptied
     * either way.
     */
    public static void recoverAfterServerStart(MinecraftServer server) {
        ArenaSavedData data = ArenaSavedData.get(server);
        boolean changed = false;
        for (Arena arena : data.arenas()) {
            if (arena.state() == ArenaState.RUNNING) {
                arena.setState(ArenaState.WAITING);
                changed = true;
            }
        }
        if (changed) {
            data.m_77762_();
        }
        NEXT_ATTACK.clear();
    }

    /**
     * Resolves each UUID stored for the team in the arena's level and keeps only Mob instances
     * passing m_6084_; UUIDs that resolve to nothing or to a non-Mob are skipped. Returns an empty
     * list when the level is absent.
     */
    public static List<Mob> livingFighters(MinecraftServer server, Arena arena, ArenaTeam team) {
        ServerLevel level = getLevel(server, arena);
        List<Mob> result = new ArrayList<>();
        if (level == null) {
            return result;
        }

        for (UUID id : arena.fighters(team)) {
            Entity entity = level.m_8791_(id);
            if (entity instanceof Mob mob && mob.m_6084_()) {
                result.add(mob);
            }
        }
        return result;
    }

    /**
     * Works only on mobs that livingFighters still resolves, so fighters that no longer resolve
     * keep their NEXT_ATTACK entries.
     */
    public static void clearCombat(MinecraftServer server, Arena arena) {
        for (ArenaTeam team : ArenaTeam.values()) {
            for (Mob mob : livingFighters(server, arena, team)) {
                mob.m_6710_(null);
                mob.m_21561_(false);
                mob.m_21573_().m_26573_();
                NEXT_ATTACK.remove(mob.m_20148_());
            }
        }
    }

    /**
     * Removes the FighterData tag and cooldown of each resolving fighter; the arena's own fighter
     * lists are not touched here.
     */
    public static void clearFighterTags(MinecraftServer server, Arena arena) {
        for (ArenaTeam team : ArenaTeam.values()) {
            for (Mob mob : livingFighters(server, arena, team)) {
                FighterData.clear(mob);
                NEXT_ATTACK.remove(mob.m_20148_());
            }
        }
    }

    /**
     * A missing level ends the match as a draw. Example: red with 2 fighters and blue with 0
     * leaves only blue empty, so red's serialized name wins; both empty gives a draw.
     */
    private static void tickArena(MinecraftServer server, ArenaSavedData data, Arena arena) {
        ServerLevel level = getLevel(server, arena);
        if (level == null) {
            finish(server, data, arena, "draw");
            return;
        }

        List<Mob> red = livingFighters(server, arena, ArenaTeam.RED);
        List<Mob> blue = livingFighters(server, arena, ArenaTeam.BLUE);

        if (red.isEmpty() || blue.isEmpty()) {
            String winner;
            // Inside this branch at least one side is empty, so equal emptiness means both are.
            if (red.isEmpty() == blue.isEmpty()) {
                winner = "draw";
            } else {
                winner = red.isEmpty() ? ArenaTeam.BLUE.serializedName() : ArenaTeam.RED.serializedName();
            }
            finish(server, data, arena, winner);
            return;
        }

        // Both lists are built before either side moves, so a blue mob hit during red's turn is
        // still driven in blue's turn.
        red.forEach(mob -> controlFighter(level, arena, ArenaTeam.RED, mob, blue));
        blue.forEach(mob -> controlFighter(level, arena, ArenaTeam.BLUE, mob, red));
    }

    private static void controlFighter(
            ServerLevel level,
            Arena arena,
            ArenaTeam team,
            Mob mob,
            List<Mob> enemies
    ) {
        // The mob is pulled back into bounds first, so the distance checks below use the corrected
        // position.
        keepInsideArena(arena, mob);

        // From tickArena the enemy list is never empty, so a target is found there.
        Mob target = nearestEnemy(mob, enemies);
        if (target == null) {
            return;
        }

        mob.m_6710_(target);
        mob.m_21561_(true);
        mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        mob.m_21573_().m_5624_(target, MOVE_SPEED);

        // Team marker particle above the fighter's head once per second
        if (level.m_46467_() % 20L < UPDATE_INTERVAL) {
            level.m_8767_(
                    team == ArenaTeam.RED ? ParticleTypes.f_123744_ : ParticleTypes.f_123745_,
                    mob.m_20185_(),
                    mob.m_20186_() + mob.m_20206_(),
                    mob.m_20189_(),
                    1,
                    0.15,
                    0.1,
                    0.15,
                    0.0
            );
        }

        // Example: widths of 0.6 and 0.6 give 1.8, which is raised to the 2.0 floor, so the mob
        // must be within 4.0 by m_20280_, which is compared against reach squared.
        double reach = Math.max(2.0, mob.m_20205_() * 2.0 + target.m_20205_());
        long gameTime = level.m_46467_();
        // Three conditions must all hold: the target is in reach, m_21574_().m_148306_ passes on
        // it, and the cooldown has run out; only then is the next allowed time set to now plus 20.
        if (mob.m_20280_(target) <= reach * reach
                && mob.m_21574_().m_148306_(target)
                && gameTime >= NEXT_ATTACK.getOrDefault(mob.m_20148_(), 0L)) {
            attack(mob, target);
            NEXT_ATTACK.put(mob.m_20148_(), gameTime + ATTACK_COOLDOWN);
        }
    }

    /**
     * m_6674_ runs for the main hand before either damage branch.
     */
    private static void attack(Mob attacker, LivingEntity target) {
        attacker.m_6674_(InteractionHand.MAIN_HAND);
        AttributeInstance attackDamage = attacker.m_21051_(Attributes.f_22281_);
        if (attackDamage == null || attackDamage.m_22135_() <= 0.0) {
            // Mobs without an attack damage attribute still deal a fixed hit
            target.m_6469_(attacker.m_269291_().m_269333_(attacker), 2.0F);
        } else {
            attacker.m_7327_(target);
        }
    }

    /**
     * A linear scan; because the comparison is strict, a tie keeps the enemy that comes first in
     * the list. Returns null only for an empty list.
     */
    private static Mob nearestEnemy(Mob fighter, List<Mob> enemies) {
        Mob nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (Mob enemy : enemies) {
            double distance = fighter.m_20280_(enemy);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = enemy;
            }
        }
        return nearest;
    }

    /**
     * Example: with a min x of 10, a max x of 20 and a mob at x 25.3, x is clamped to 20.5; y uses
     * a +0.1 offset instead of +0.5.
     */
    private static void keepInsideArena(Arena arena, Mob mob) {
        if (arena.contains(mob)) {
            return;
        }

        double x = Mth.m_14008_(mob.m_20185_(), arena.min().m_123341_() + 0.5, arena.max().m_123341_() + 0.5);
        double y = Mth.m_14008_(mob.m_20186_(), arena.min().m_123342_() + 0.1, arena.max().m_123342_() + 0.1);
        double z = Mth.m_14008_(mob.m_20189_(), arena.min().m_123343_() + 0.5, arena.max().m_123343_() + 0.5);
        mob.m_6021_(x, y, z);
        mob.m_21573_().m_26573_();
    }

    /**
     * Combat is cleared before the winners are restored and before arena.finish stores the result.
     * The winner string also forms the chat key, for example message.cricketfight.finished.draw.
     */
    private static void finish(MinecraftServer server, ArenaSavedData data, Arena arena, String winner) {
        clearCombat(server, arena);
        ArenaTeam.parse(winner).ifPresent(team -> restoreWinningTeam(server, arena, team));
        arena.finish(winner);
        data.m_77762_();
        server.m_6846_().m_240416_(
                Component.m_237110_("message.cricketfight.finished." + winner, arena.displayName()),
                false
        );
    }

    /**
     * Each resolving winner is passed its own m_21233_ value through m_21153_ and gets m_20095_,
     * then the same target, aggression and navigation reset as clearCombat, and loses its
     * cooldown.
     */
    private static void restoreWinningTeam(MinecraftServer server, Arena arena, ArenaTeam winner) {
        for (Mob mob : livingFighters(server, arena, winner)) {
            mob.m_21153_(mob.m_21233_());
            mob.m_20095_();
            mob.m_6710_(null);
            mob.m_21561_(false);
            mob.m_21573_().m_26573_();
            NEXT_ATTACK.remove(mob.m_20148_());
        }
    }

    /**
     * May return null for an unloaded or unknown dimension, and every caller in this class checks
     * for that.
     */
    public static ServerLevel getLevel(MinecraftServer server, Arena arena) {
        ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, arena.dimension());
        return server.m_129880_(key);
    }
}
