/*
 * Forge event handlers that hook the arena system into the server: command registration, per-tick
 * and post-start calls into ArenaCombatController, and guards that cancel or trim world events
 * touching an arena. The combat guards look up each entity's Membership in ArenaSavedData. They
 * allow damage or targeting only between different teams of the same RUNNING arena. Every block
 * guard goes through isProtected, which tests a position against each arena in the same dimension.
 * Saved data is fetched from the server on every event, so this class holds no state of its own.
 */
package com.dornelor.cricketfight.event;

import com.dornelor.cricketfight.arena.Arena;
import com.dornelor.cricketfight.arena.ArenaSavedData;
import com.dornelor.cricketfight.arena.ArenaState;
import com.dornelor.cricketfight.combat.ArenaCombatController;
import com.dornelor.cricketfight.combat.ArenaMobData;
import com.dornelor.cricketfight.command.CricketFightCommands;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityMobGriefingEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDestroyBlockEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.level.PistonEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the FORGE bus as static handlers, so no instance is ever needed; the private
 * constructor keeps it that way.
 */
@Mod.EventBusSubscriber(modid = "cricketfight", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CommonEvents {
    private CommonEvents() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CricketFightCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Server tick events fire in both START and END phases; filtering on END makes the combat
        // controller advance once per tick rather than twice.
        if (event.phase == TickEvent.Phase.END) {
            ArenaCombatController.tick(event.getServer());
        }
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        ArenaCombatController.recoverAfterServerStart(event.getServer());
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        // Events whose entity is not in a ServerLevel are ignored, because everything below needs
        // the server's saved data.
        if (!(event.getEntity().m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // Damage whose source yields no attacker entity is never restricted by this handler.
        Entity attacker = event.getSource().m_7639_();
        if (attacker == null) {
            return;
        }
        ArenaSavedData data = ArenaSavedData.get(level.m_7654_());
        ArenaSavedData.Membership targetMembership = data.findMembership(event.getEntity().m_20148_());
        ArenaSavedData.Membership attackerMembership = data.findMembership(attacker.m_20148_());

        // First gate: a mob that generatedArena ties to the arena it stands in may only hit a
        // member of that same arena, on the other team, while it is RUNNING. For example, such a
        // mob striking an entity with no membership is cancelled here. Attacks that pass this gate
        // still go on to the general check below.
        if (attacker instanceof Mob attackerMob) {
            Arena generatedArena = generatedArena(level, data, attackerMob);

            if (generatedArena != null) {
                boolean validGeneratedAttack = generatedArena.state() == ArenaState.RUNNING
                    && attackerMembership != null
                    && targetMembership != null
                    && attackerMembership.arena() == generatedArena
                    && targetMembership.arena() == generatedArena
                    && attackerMembership.team() != targetMembership.team();

                if (!validGeneratedAttack) {
                    event.setCanceled(true);
                    return;
                }
            }
        }

        // The second gate applies only when at least one side belongs to a RUNNING arena. A fight
        // between two entities with no running membership returns here untouched.
        boolean targetRunning = targetMembership != null && targetMembership.arena().state() == ArenaState.RUNNING;
        boolean attackerRunning = attackerMembership != null && attackerMembership.arena().state() == ArenaState.RUNNING;
        if (!targetRunning && !attackerRunning) {
            return;
        }

        // Once either side is running, both must share the same running arena and sit on different
        // teams. So a running fighter can neither hurt nor be hurt by outsiders or its own
        // teammates.
        boolean validOpponentAttack = targetMembership != null
            && attackerMembership != null
            && targetMembership.arena() == attackerMembership.arena()
            && targetMembership.arena().state() == ArenaState.RUNNING
            && targetMembership.team() != attackerMembership.team();
        if (!validOpponentAttack) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        // Only mobs on the server that acquire a non-null target are checked; clearing a target is
        // always allowed.
        if (event.getNewTarget() == null || !(event.getEntity() instanceof Mob attacker)
            || !(attacker.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        ArenaSavedData data = ArenaSavedData.get(level.m_7654_());
        // Only mobs tied to an arena by generatedArena are restricted; other mobs may target
        // anything, arena fighters included.
        Arena arena = generatedArena(level, data, attacker);
        if (arena == null) {
            return;
        }
        ArenaSavedData.Membership attackerMembership = data.findMembership(attacker.m_20148_());
        ArenaSavedData.Membership targetMembership = data.findMembership(event.getNewTarget().m_20148_());
        // Same rule as the first gate in onLivingAttack, so a generated mob cannot even pick a
        // target it would not be allowed to damage.
        boolean validOpponent = arena.state() == ArenaState.RUNNING
            && attackerMembership != null
            && targetMembership != null
            && attackerMembership.arena() == arena
            && targetMembership.arena() == arena
            && attackerMembership.team() != targetMembership.team();
        if (!validOpponent) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity().m_9236_() instanceof ServerLevel level)) {
            return;
        }
        ArenaSavedData data = ArenaSavedData.get(level.m_7654_());
        ArenaSavedData.Membership membership = data.findMembership(event.getEntity().m_20148_());
        // removeFighter reports whether a fighter was actually removed, and the data call runs
        // only in that case. Deaths of entities outside any arena, or already removed, skip it.
        if (membership != null && membership.arena().removeFighter(event.getEntity().m_20148_())) {
            data.m_77762_();
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getLevel() instanceof ServerLevel level && isProtected(level, event.getPos())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        // For multi-block placements, the event is cancelled if any replaced snapshot position
        // lies in an arena, not only the clicked position. Otherwise a two-block object could
        // reach into an arena from outside.
        boolean protectedPlacement = event instanceof BlockEvent.EntityMultiPlaceEvent multiPlace
            ? multiPlace.getReplacedBlockSnapshots().stream().anyMatch(snapshot -> isProtected(level, snapshot.getPos()))
            : isProtected(level, event.getPos());
        if (protectedPlacement) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onFluidPlaceBlock(BlockEvent.FluidPlaceBlockEvent event) {
        if (event.getLevel() instanceof ServerLevel level && isProtected(level, event.getPos())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onFarmlandTrample(BlockEvent.FarmlandTrampleEvent event) {
        if (event.getLevel() instanceof ServerLevel level && isProtected(level, event.getPos())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onBlockToolModification(BlockEvent.BlockToolModificationEvent event) {
        if (event.getLevel() instanceof ServerLevel level && isProtected(level, event.getPos())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onPortalSpawn(BlockEvent.PortalSpawnEvent event) {
        if (event.getLevel() instanceof ServerLevel level && isProtected(level, event.getPos())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingDestroyBlock(LivingDestroyBlockEvent event) {
        if (event.getEntity().m_9236_() instanceof ServerLevel level && isProtected(level, event.getPos())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onMobGriefing(EntityMobGriefingEvent event) {
        if (!(event.getEntity().m_9236_() instanceof ServerLevel level)) {
            return;
        }
        ArenaSavedData data = ArenaSavedData.get(level.m_7654_());
        // Unlike the block guards, this tests the entity's own position via
        // arena.contains(entity), whatever block it would grief. The event is denied through its
        // result rather than cancelled.
        boolean insideArena = data.arenas().stream()
            .anyMatch(arena -> sameDimension(level, arena) && arena.contains(event.getEntity()));
        if (insideArena) {
            event.setResult(Event.Result.DENY);
        }
    }

    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        if (event.getLevel() instanceof ServerLevel level) {
            // The explosion itself goes ahead; only protected positions are removed from the
            // affected list, so blocks outside every arena are still broken.
            event.getAffectedBlocks().removeIf(pos -> isProtected(level, pos));
        }
    }

    @SubscribeEvent
    public static void onPistonMove(PistonEvent.Pre event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        // Walks 14 positions, distance 0 through 13, starting at the event position and stepping
        // along the event's direction. Any protected position cancels the move. Because distance 0
        // is the event position itself, a piston there inside an arena never moves.
        BlockPos cursor = event.getPos();
        for (int distance = 0; distance <= 13; distance++) {
            if (isProtected(level, cursor)) {
                event.setCanceled(true);
                return;
            }
            cursor = cursor.m_121945_(event.getDirection());
        }
    }

    /**
     * Re-reads saved data on each call and scans every arena, so the cost grows with the arena
     * count and with the number of positions tested by the caller.
     */
    private static boolean isProtected(ServerLevel level, BlockPos pos) {
        return ArenaSavedData.get(level.m_7654_()).arenas().stream()
            .anyMatch(arena -> sameDimension(level, arena) && arena.contains(pos));
    }

    private static boolean sameDimension(ServerLevel level, Arena arena) {
        return arena.dimension().equals(level.m_46472_().m_135782_());
    }

    /**
     * Returns the first arena, in list order, that shares the level's dimension, contains the mob
     * and is accepted by ArenaMobData.belongsTo. It returns null when none match, and callers then
     * treat the mob as an ordinary one.
     */
    private static Arena generatedArena(ServerLevel level, ArenaSavedData data, Mob mob) {
        return data.arenas().stream()
            .filter(arena -> sameDimension(level, arena))
            .filter(arena -> arena.contains(mob))
            .filter(arena -> ArenaMobData.belongsTo(mob, arena))
            .findFirst()
            .orElse(null);
    }
}
