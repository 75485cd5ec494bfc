/*
 * Runs every arena-manager request on the server. handle sends each client action packet to a
 * validating operation, which reads or changes arenas held in ArenaSavedData and returns a
 * Component message; the manager screen is then reopened through ModNetworking with that message
 * and a fresh snapshot. createSnapshot collects the arenas a player may access, picks one and,
 * through createDetail, lists its red, blue and unassigned mobs, pruning stale fighters when
 * possible. Other entry points send a cached catalog of mob types, spawn batches of mobs at
 * collision-free spots, and build an octagonal walled arena around the player. Each operation that
 * changes an existing arena first resolves it through accessibleArena and, except stop, refuses
 * while it is RUNNING.
 */
package com.dornelor.cricketfight.service;

import com.dornelor.cricketfight.arena.Arena;
import com.dornelor.cricketfight.arena.ArenaSavedData;
import com.dornelor.cricketfight.arena.ArenaState;
import com.dornelor.cricketfight.arena.ArenaTeam;
import com.dornelor.cricketfight.combat.ArenaCombatController;
import com.dornelor.cricketfight.combat.ArenaMobData;
import com.dornelor.cricketfight.combat.FighterData;
import com.dornelor.cricketfight.item.ArenaControllerItem;
import com.dornelor.cricketfight.network.ArenaActionC2SPacket;
import com.dornelor.cricketfight.network.ArenaManagerSnapshot;
import com.dornelor.cricketfight.network.MobCatalogS2CPacket;
import com.dornelor.cricketfight.network.ModNetworking;
import com.dornelor.cricketfight.network.SpawnArenaMobC2SPacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.registries.ForgeRegistries;

/** Server-side arena manager operations. */
public final class ArenaManagerService {
    /** Maximum RED or BLUE participant count per arena. */
    public static final int MAX_FIGHTERS_PER_TEAM = 8;
    /** X and Z length of generated arenas. */
    public static final int AUTO_ARENA_WIDTH = 31;
    /** Total height of generated arenas, floor and roof included. */
    public static final int AUTO_ARENA_HEIGHT = 11;
    /**
     * Half-width of generated arenas around the player's column: 2 * 15 + 1 gives the 31-block
     * AUTO_ARENA_WIDTH, and every octagon and decoration offset in arenaBlock is measured from it.
     */
    private static final int AUTO_ARENA_RADIUS = 15;
    /**
     * Caps both the number of living mobs a spawn request may leave inside an arena and the length
     * of the unassigned-mob list sent in a snapshot.
     */
    private static final int MAX_AVAILABLE_ENTITIES = 64;
    /** Maximum number of mobs one manager request may create at a time. */
    public static final int MAX_SPAWN_BATCH = 8;
    /** Maximum effect level exposed by the arena manager. */
    public static final int MAX_EFFECT_LEVEL = 10;
    /**
     * Built once by mobCatalog and then shared. It is volatile so the unlocked fast-path read sees
     * a fully published list.
     */
    private static volatile List<MobCatalogS2CPacket.Entry> cachedMobCatalog;

    private ArenaManagerService() {}

    /**
     * Every path ends by reopening the manager for the player, so the screen always shows current
     * state together with a result message.
     */
    public static void handle(ServerPlayer player, ArenaActionC2SPacket packet) {
        // Without a held arena controller no action runs, not even REFRESH.
        if (ArenaControllerItem.findHeld(player).m_41619_()) {
            ModNetworking.openManager(player, packet.arenaName(), error(
                    "screen.cricketfight.error.controller_required"));
            return;
        }
        // GENERATE is handled before the switch because a new arena's name must become the
        // selection; on failure the name sent by the client stays selected.
        if (packet.action() == ArenaActionC2SPacket.Action.GENERATE) {
            GeneratedArena created = generateArena(player);
            String selected = created.arenaName() == null ? packet.arenaName() : created.arenaName();
            ModNetworking.openManager(player, selected, created.message());
            return;
        }

        // REFRESH yields an empty message so the screen only rebuilds. The GENERATE case just
        // makes the switch exhaustive and is never reached, because that action returned above.
        Component result = switch (packet.action()) {
            case REFRESH -> Component.m_237119_();
            case ASSIGN_RED -> assign(player, packet.arenaName(), packet.entityIds(), ArenaTeam.RED);
            case ASSIGN_BLUE -> assign(player, packet.arenaName(), packet.entityIds(), ArenaTeam.BLUE);
            case REMOVE -> remove(player, packet.arenaName(), packet.entityIds());
            case START -> start(player, packet.arenaName());
            case STOP -> stop(player, packet.arenaName());
            case CLEAR -> clear(player, packet.arenaName());
            case APPLY_EFFECT -> applyEffect(player, packet.arenaName(), packet.entityIds(), packet.value());
            case DELETE -> delete(player, packet.arenaName());
            case GENERATE -> throw new IllegalStateException("Generate action was not handled");
        };
        String selected = packet.arenaName();
        // After a successful delete the old name no longer exists, so the selection is cleared and
        // createSnapshot falls back to the first accessible arena. A failed delete keeps it
        // selected.
        if (packet.action() == ArenaActionC2SPacket.Action.DELETE && !isError(result)) {
            selected = null;
        }
        ModNetworking.openManager(player, selected, result);
    }

    /**
     * Builds the manager view from the arenas this player can access, sorted by name ignoring
     * case; only the selected arena gets a detail view.
     */
    public static ArenaManagerSnapshot createSnapshot(ServerPlayer player, String requestedArena, Component message) {
        ArenaSavedData data = ArenaSavedData.get(player.f_8924_);
        List<Arena> authorized = data.arenas().stream()
                .filter(arena -> canAccess(player, arena))
                .sorted(Comparator.comparing(Arena::name, String.CASE_INSENSITIVE_ORDER))
                .toList();
        // The requested name is matched ignoring case. Example: with accessible arenas alpha and
        // pit, "PIT" selects pit, while a null or unknown name selects alpha. With no accessible
        // arenas the selected name is empty and the detail is null.
        Arena selected = authorized.stream()
                .filter(arena -> requestedArena != null && arena.name().equalsIgnoreCase(requestedArena))
                .findFirst()
                .orElse(authorized.isEmpty() ? null : authorized.get(0));

        List<ArenaManagerSnapshot.ArenaOverview> overviews = authorized.stream()
                .map(arena -> new ArenaManagerSnapshot.ArenaOverview(
                        arena.name(), arena.displayName(), arena.state(), arena.dimension()))
                .toList();
        return new ArenaManagerSnapshot(
                overviews,
                selected == null ? "" : selected.name(),
                selected == null ? null : createDetail(player.f_8924_, data, selected),
                message);
    }

    /**
     * Replies by reopening the manager with an error instead of sending a catalog when the
     * controller is missing or the arena cannot be accessed. The catalog itself does not depend on
     * the arena.
     */
    public static void sendMobCatalog(ServerPlayer player, String arenaName) {
        if (ArenaControllerItem.findHeld(player).m_41619_()) {
            ModNetworking.openManager(player, arenaName, error("screen.cricketfight.error.controller_required"));
            return;
        }
        if (accessibleArena(player, arenaName) == null) {
            ModNetworking.openManager(player, arenaName, error("command.cricketfight.error.not_found", arenaName));
            return;
        }
        ModNetworking.sendMobCatalog(player, mobCatalog(player.m_284548_()));
    }

    /**
     * Packet entry for spawning; the manager is always reopened with the result of the checks and
     * the spawn loop.
     */
    public static void spawnArenaMobs(ServerPlayer player, SpawnArenaMobC2SPacket packet) {
        Component result = spawnArenaMobs(
                player, packet.arenaName(), packet.entityType(), packet.count());
        ModNetworking.openManager(player, packet.arenaName(), result);
    }

    /**
     * Checks run in order: held controller, the creative-or-permission check (creative_required),
     * arena access, arena not running, count within 1..MAX_SPAWN_BATCH, a registered entity type,
     * and a loaded arena level.
     */
    private static Component spawnArenaMobs(
            ServerPlayer player, String arenaName, ResourceLocation entityId, int count) {
        if (ArenaControllerItem.findHeld(player).m_41619_()) {
            return error("screen.cricketfight.error.controller_required");
        }
        if (!player.m_7500_() && !player.m_20310_(2)) {
            return error("screen.cricketfight.error.creative_required");
        }
        Arena arena = accessibleArena(player, arenaName);
        if (arena == null) {
            return error("command.cricketfight.error.not_found", arenaName);
        }
        if (arena.state() == ArenaState.RUNNING) {
            return error("command.cricketfight.error.running", arena.displayName());
        }
        if (count < 1 || count > MAX_SPAWN_BATCH) {
            return error("screen.cricketfight.error.invalid_spawn_count", MAX_SPAWN_BATCH);
        }
        EntityType<?> entityType = ForgeRegistries.ENTITY_TYPES.getValue(entityId);
        if (entityType == null) {
            return error("screen.cricketfight.error.invalid_mob", entityId);
        }
        ServerLevel level = ArenaCombatController.getLevel(player.f_8924_, arena);
        if (level == null) {
            return error("screen.cricketfight.error.mob_spawn_failed");
        }
        // The limit counts every living mob inside the arena bounds, assigned or not. With 60
        // present, a request for 5 fails (65 > 64) while a request for 4 is accepted.
        int currentMobs = level.m_6443_(Mob.class, arena.bounds(), LivingEntity::m_6084_).size();
        if (currentMobs + count > MAX_AVAILABLE_ENTITIES) {
            return error("screen.cricketfight.error.arena_mob_limit", MAX_AVAILABLE_ENTITIES);
        }

        // Each iteration creates one mob. A construction, placement or add failure stops the loop
        // but keeps the mobs already spawned, so the result may report a partial count such as 3
        // of 5.
        int spawned = 0;
        Component displayName = entityType.m_20676_();
        for (int index = 0; index < count; index++) {
            Entity entity;
            try {
                entity = entityType.m_20615_(level);
            } catch (RuntimeException exception) {
                break;
            }
            // A type that does not produce a Mob aborts with invalid_mob. Mobs spawned by earlier
            // iterations stay in the world.
            if (!(entity instanceof Mob mob)) {
                if (entity != null) {
                    entity.m_146870_();
                }
                return error("screen.cricketfight.error.invalid_mob", entityId);
            }
            // Earlier mobs of the batch are already in the level, so the entity-overlap test makes
            // later ones land beside them rather than on top.
            BlockPos spawnPos = findSafeSpawnPosition(level, arena, mob);
            if (spawnPos == null) {
                mob.m_146870_();
                break;
            }
            try {
                // Final placement uses the player's yaw; the search only positioned the mob to
                // test its box.
                mob.m_7678_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D, player.m_146908_(), 0.0F);
                // Fires the Forge finalize-spawn hook as a COMMAND spawn before the mob is added
                // to the level.
                ForgeEventFactory.onFinalizeSpawn(mob, level, level.m_6436_(spawnPos), MobSpawnType.COMMAND, null, null);
                // The fit and collision tests are repeated after finalizing and just before
                // adding, and the mob is dropped if any of them or the add itself fails.
                if (!fitsInsideArena(arena, mob.m_20191_())
                        || !level.m_45786_(mob)
                        || !level.m_45933_(mob, mob.m_20191_().m_82400_(0.1D)).isEmpty()
                        || !level.m_7967_(mob)) {
                    mob.m_146870_();
                    break;
                }
                ArenaMobData.protectFromSunlight(mob, arena);
                spawned++;
            } catch (RuntimeException exception) {
                mob.m_146870_();
                break;
            }
        }
        // displayName comes from the entity type, so the message names the type and not any custom
        // mob name.
        return spawned == 0
                ? error("screen.cricketfight.error.mob_spawn_failed")
                : success("screen.cricketfight.success.mobs_spawned", spawned, displayName);
    }

    /**
     * Double-checked lazy initialisation: the first caller builds the list under the class lock,
     * later callers get the volatile cached list without locking. The list is built against the
     * first caller's level and then reused for every level.
     */
    private static List<MobCatalogS2CPacket.Entry> mobCatalog(ServerLevel level) {
        List<MobCatalogS2CPacket.Entry> cached = cachedMobCatalog;
        if (cached != null) {
            return cached;
        }
        synchronized (ArenaManagerService.class) {
            if (cachedMobCatalog != null) {
                return cachedMobCatalog;
            }
            List<MobCatalogS2CPacket.Entry> entries = new ArrayList<>();
            // A type counts as a mob only if a freshly constructed instance is a Mob with a
            // registry key. Each instance is cleaned up in finally whether or not it qualified.
            for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
                Entity entity = null;
                try {
                    entity = type.m_20615_(level);
                    ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
                    if (entity instanceof Mob && id != null) {
                        entries.add(new MobCatalogS2CPacket.Entry(id, type.m_20676_()));
                    }
                } catch (RuntimeException ignored) {
                    // Entity types that fail to construct are left out of the catalog.
                } finally {
                    if (entity != null) {
                        entity.m_146870_();
                    }
                }
            }
            // Comparing full "namespace:path" strings groups entries by namespace before ordering
            // by path.
            entries.sort(Comparator.comparing(entry -> entry.entityType().toString()));
            // Stored as an unmodifiable copy, so the shared list cannot be changed by any caller.
            cachedMobCatalog = List.copyOf(entries);
            return cachedMobCatalog;
        }
    }

    /**
     * Finds a block position where the mob's box lies inside the arena and passes the collision
     * tests, or returns null. Candidates keep a wall margin of a quarter of the span, clamped to
     * 1..3, plus half the mob's width rounded up, and stay clear of the ceiling by the mob's
     * height rounded up.
     */
    private static BlockPos findSafeSpawnPosition(ServerLevel level, Arena arena, Mob mob) {
        int width = arena.max().m_123341_() - arena.min().m_123341_() + 1;
        int depth = arena.max().m_123343_() - arena.min().m_123343_() + 1;
        // For a 31-wide arena (31 - 1) / 4 = 7 clamps to 3; a 5-wide arena gives 1; a 3-wide arena
        // gives 0, which is raised to 1.
        int marginX = Math.min(3, Math.max(1, (width - 1) / 4));
        int marginZ = Math.min(3, Math.max(1, (depth - 1) / 4));
        // A 0.6-wide mob gives a radius of 1, so with min x 0 and max x 30 the candidates run from
        // 0 + 3 + 1 = 4 to 30 - 3 - 1 = 26.
        int horizontalRadius = Mth.m_14167_(mob.m_20205_() / 2.0F);
        int minX = arena.min().m_123341_() + marginX + horizontalRadius;
        int maxX = arena.max().m_123341_() - marginX - horizontalRadius;
        int minZ = arena.min().m_123343_() + marginZ + horizontalRadius;
        int maxZ = arena.max().m_123343_() - marginZ - horizontalRadius;
        // Candidates start one block above the floor layer at min y.
        int minY = arena.min().m_123342_() + 1;
        int maxY = arena.max().m_123342_() - Mth.m_14167_(mob.m_20206_());
        // An arena too small for this mob on any axis has no candidates.
        if (minX > maxX || minZ > maxZ || minY > maxY) {
            return null;
        }

        int centerX = (minX + maxX) / 2;
        int centerZ = (minZ + maxZ) / 2;
        // maxRing is the greatest distance from the center to any edge, so the rings cover the
        // whole rectangle even when it is not square. Each layer is searched completely before the
        // next one up, so the lowest free layer wins even when its spot is far from the center.
        int maxRing = Math.max(Math.max(centerX - minX, maxX - centerX), Math.max(centerZ - minZ, maxZ - centerZ));
        // Search layer by layer, in square rings growing outward from the center.
        for (int y = minY; y <= maxY; y++) {
            for (int ring = 0; ring <= maxRing; ring++) {
                for (int dx = -ring; dx <= ring; dx++) {
                    for (int dz = -ring; dz <= ring; dz++) {
                        // Only the border cells of the ring are tested; smaller rings already
                        // covered the inside.
                        if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) {
                            continue;
                        }
                        int x = centerX + dx;
                        int z = centerZ + dz;
                        // On a non-square area the larger rings extend past the narrower axis, and
                        // those cells are skipped.
                        if (x < minX || x > maxX || z < minZ || z > maxZ) {
                            continue;
                        }
                        // The mob itself is moved to each candidate, so it ends up at the last
                        // spot tested. The caller repositions it on success and removes it when
                        // null is returned.
                        mob.m_7678_(x + 0.5D, y, z + 0.5D, 0.0F, 0.0F);
                        if (fitsInsideArena(arena, mob.m_20191_())
                                && level.m_45786_(mob)
                                && level.m_45933_(mob, mob.m_20191_().m_82400_(0.1D)).isEmpty()) {
                            return new BlockPos(x, y, z);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * All six faces are compared inclusively, so a box that exactly touches the arena boundary
     * still fits.
     */
    private static boolean fitsInsideArena(Arena arena, AABB box) {
        AABB bounds = arena.bounds();
        return box.f_82288_ >= bounds.f_82288_ && box.f_82291_ <= bounds.f_82291_
                && box.f_82289_ >= bounds.f_82289_ && box.f_82292_ <= bounds.f_82292_
                && box.f_82290_ >= bounds.f_82290_ && box.f_82293_ <= bounds.f_82293_;
    }

    /**
     * Fighter lists come from fighterViews. The available list holds up to 64 living mobs in
     * bounds that belong to no arena, sorted by display-name text. Without a loaded level all
     * three lists are empty.
     */
    private static ArenaManagerSnapshot.ArenaDetail createDetail(MinecraftServer server, ArenaSavedData data, Arena arena) {
        ServerLevel level = ArenaCombatController.getLevel(server, arena);
        // Missing fighters are only pruned while every arena chunk is loaded.
        if (level != null && arena.state() != ArenaState.RUNNING
                && areArenaChunksLoaded(level, arena.min(), arena.max())) {
            // Pruning changes saved data just by viewing the arena. While running, or with
            // unloaded chunks, stale entries stay listed.
            pruneInactiveFighters(data, level, arena);
        }
        List<ArenaManagerSnapshot.EntityView> red = fighterViews(server, arena, ArenaTeam.RED);
        List<ArenaManagerSnapshot.EntityView> blue = fighterViews(server, arena, ArenaTeam.BLUE);
        List<ArenaManagerSnapshot.EntityView> available = new ArrayList<>();
        if (level != null) {
            // Mobs with any membership, including in this arena, are left out, so team members
            // never appear twice.
            level.m_6443_(Mob.class, arena.bounds(), LivingEntity::m_6084_).stream()
                    .filter(mob -> data.findMembership(mob.m_20148_()) == null)
                    .sorted(Comparator.comparing(Entity::m_5446_, Comparator.comparing(Component::getString)))
                    .limit(MAX_AVAILABLE_ENTITIES)
                    .map(ArenaManagerService::toView)
                    .forEach(available::add);
        }
        return new ArenaManagerSnapshot.ArenaDetail(
                arena.name(), arena.displayName(), arena.state(), arena.min(), arena.max(),
                red, red.size(), available, blue, blue.size());
    }

    /**
     * Drops each fighter that is not a living Mob accepted by arena.contains, including ids the
     * level cannot find. Mobs that are still present have their fighter data cleared first. Saved
     * data is marked dirty only when some removal reports a change.
     */
    private static void pruneInactiveFighters(ArenaSavedData data, ServerLevel level, Arena arena) {
        boolean changed = false;
        for (ArenaTeam team : ArenaTeam.values()) {
            // Iterates over a copy because removeFighter changes the team list during the loop.
            for (UUID entityId : List.copyOf(arena.fighters(team))) {
                Entity entity = level.m_8791_(entityId);
                if (entity instanceof Mob mob && mob.m_6084_() && arena.contains(mob)) {
                    continue;
                }
                if (entity instanceof Mob mob) {
                    FighterData.clear(mob);
                }
                changed |= arena.removeFighter(entityId);
            }
        }
        if (changed) {
            data.m_77762_();
        }
    }

    /**
     * Unlike pruning, this only hides fighters that are missing or not alive. Assigned mobs that
     * left the bounds are still listed.
     */
    private static List<ArenaManagerSnapshot.EntityView> fighterViews(MinecraftServer server, Arena arena, ArenaTeam team) {
        ServerLevel level = ArenaCombatController.getLevel(server, arena);
        List<ArenaManagerSnapshot.EntityView> entries = new ArrayList<>();
        if (level == null) {
            return entries;
        }
        for (UUID entityId : arena.fighters(team)) {
            Entity entity = level.m_8791_(entityId);
            if (entity instanceof Mob mob && mob.m_6084_()) {
                entries.add(toView(mob));
            }
        }
        return entries;
    }

    /**
     * The two float values are rounded up with Mth for display, so 7.2 shows as 8.
     */
    private static ArenaManagerSnapshot.EntityView toView(Mob mob) {
        return new ArenaManagerSnapshot.EntityView(
                mob.m_19879_(), mob.m_20148_(), mob.m_5446_(), Mth.m_14167_(mob.m_21223_()), Mth.m_14167_(mob.m_21233_()));
    }

    /**
     * Builds a 31 x 11 x 31 arena centered on the player's block column, with its floor one block
     * below the player's feet. Every check runs before any block changes: permission, height and
     * border limits for both corners, loaded chunks, overlap with same-dimension arenas, and free
     * space above the floor.
     */
    private static GeneratedArena generateArena(ServerPlayer player) {
        if (!player.m_7500_() && !player.m_20310_(2)) {
            return GeneratedArena.error(error("screen.cricketfight.error.creative_required"));
        }
        ServerLevel level = player.m_284548_();
        BlockPos center = player.m_20183_();
        // Example: a player at (100, 64, -20) gives floor y 63, min (85, 63, -35) and max (115,
        // 73, -5).
        int floorY = center.m_123342_() - 1;
        BlockPos min = new BlockPos(
                center.m_123341_() - AUTO_ARENA_RADIUS, floorY, center.m_123343_() - AUTO_ARENA_RADIUS);
        BlockPos max = new BlockPos(
                center.m_123341_() + AUTO_ARENA_RADIUS, floorY + AUTO_ARENA_HEIGHT - 1, center.m_123343_() + AUTO_ARENA_RADIUS);
        // Both corners must fall within the level's height range and world border, otherwise
        // generation fails with generate_bounds.
        if (min.m_123342_() < level.m_141937_()
                || max.m_123342_() >= level.m_151558_()
                || !level.m_6857_().m_61937_(min)
                || !level.m_6857_().m_61937_(max)) {
            return GeneratedArena.error(error("screen.cricketfight.error.generate_bounds"));
        }
        if (!areArenaChunksLoaded(level, min, max)) {
            return GeneratedArena.error(error("screen.cricketfight.error.generate_chunks"));
        }

        ArenaSavedData data = ArenaSavedData.get(player.f_8924_);
        GeneratedArenaName generatedName = nextGeneratedName(data);
        String name = generatedName.internalName();
        // The arena exists only in memory until the shell is built, so that the overlap test can
        // use its bounds.
        Arena generated = new Arena(name, level.m_46472_().m_135782_(), min, max, player.m_20148_(),
                generatedName.index());
        if (overlapsExistingArena(data, generated)) {
            return GeneratedArena.error(error("command.cricketfight.error.overlap"));
        }
        // The floor layer is not checked, so existing ground under the player is overwritten while
        // anything above it blocks generation.
        if (!canReplaceArenaVolume(level, min, max)) {
            return GeneratedArena.error(error("screen.cricketfight.error.generate_obstructed"));
        }

        // Blocks are placed before the arena is saved; flag 2 sends each change to clients.
        buildArenaShell(level, min, max);
        data.addArena(generated);
        return new GeneratedArena(name, success(
                "screen.cricketfight.success.generated", generated.displayName(),
                AUTO_ARENA_WIDTH, AUTO_ARENA_HEIGHT, AUTO_ARENA_WIDTH));
    }

    /**
     * Returns the smallest index n such that no arena has autoNameIndex n and none is named
     * cricketfight_auto_n. Example: with indices 1 and 3 in use and no arena named
     * cricketfight_auto_2, it returns 2.
     */
    private static GeneratedArenaName nextGeneratedName(ArenaSavedData data) {
        for (int index = 1;; index++) {
            // Copied into an effectively final local so the lambda can read it.
            int candidateIndex = index;
            String name = "cricketfight_auto_" + index;
            boolean displayIndexUsed = data.arenas().stream()
                    .anyMatch(arena -> arena.autoNameIndex() == candidateIndex);
            if (!displayIndexUsed && data.getArena(name).isEmpty()) {
                return new GeneratedArenaName(name, index);
            }
        }
    }

    /**
     * Arenas in other dimensions never conflict; arenas in the same dimension conflict when their
     * bounds intersect.
     */
    private static boolean overlapsExistingArena(ArenaSavedData data, Arena candidate) {
        return data.arenas().stream().anyMatch(arena -> arena.dimension().equals(candidate.dimension())
                && arena.bounds().m_82381_(candidate.bounds()));
    }

    /**
     * Shifting right by 4 turns block coordinates into chunk coordinates, negatives included: x =
     * -1 is in chunk -1 and x = 15 in chunk 0. The scan stops at the first chunk the check
     * rejects.
     */
    private static boolean areArenaChunksLoaded(ServerLevel level, BlockPos min, BlockPos max) {
        for (int chunkX = min.m_123341_() >> 4; chunkX <= (max.m_123341_() >> 4); chunkX++) {
            for (int chunkZ = min.m_123343_() >> 4; chunkZ <= (max.m_123343_() >> 4); chunkZ++) {
                if (!level.m_7726_().m_5563_(chunkX, chunkZ)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Each block from the layer above the floor up to the roof must pass one of the two state
     * tests, otherwise generation fails with generate_obstructed.
     */
    private static boolean canReplaceArenaVolume(ServerLevel level, BlockPos min, BlockPos max) {
        for (BlockPos pos : BlockPos.m_121940_(
                new BlockPos(min.m_123341_(), min.m_123342_() + 1, min.m_123343_()), max)) {
            BlockState state = level.m_8055_(pos);
            if (!state.m_60795_() && !state.m_247087_()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every cell of the box, floor to roof and interior included, receives the state chosen by
     * arenaBlock. Cells already holding exactly that state are not set again.
     */
    private static void buildArenaShell(ServerLevel level, BlockPos min, BlockPos max) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = min.m_123342_(); y <= max.m_123342_(); y++) {
            for (int x = min.m_123341_(); x <= max.m_123341_(); x++) {
                for (int z = min.m_123343_(); z <= max.m_123343_(); z++) {
                    pos.m_122178_(x, y, z);
                    BlockState state = arenaBlock(min, max, x, y, z);
                    if (!level.m_8055_(pos).equals(state)) {
                        level.m_7731_(pos, state, 2);
                    }
                }
            }
        }
    }

    /**
     * Chooses a block from the cell's offsets to the center column and its height above the floor.
     * Two octagons, half-side 15 with corners cut where |dx| + |dz| > 25, and half-side 12 cut at
     * 21, split the plan into outside, wall ring and interior. Floor and roof have their own
     * patterns, and the wall ring between them is decorated by height.
     */
    private static BlockState arenaBlock(BlockPos min, BlockPos max, int x, int y, int z) {
        int centerX = (min.m_123341_() + max.m_123341_()) / 2;
        int centerZ = (min.m_123343_() + max.m_123343_()) / 2;
        int dx = x - centerX;
        int dz = z - centerZ;
        int yOffset = y - min.m_123342_();
        // Example: dx = 15, dz = 15 sums to 30 > 25 and lies outside; dx = 15, dz = 10 sums to 25,
        // so it is inside the outer octagon but in the wall ring because 15 > 12.
        boolean outer = insideOctagon(dx, dz, AUTO_ARENA_RADIUS, AUTO_ARENA_RADIUS * 2 - 5);
        boolean inner = insideOctagon(dx, dz, AUTO_ARENA_RADIUS - 3, AUTO_ARENA_RADIUS * 2 - 9);

        if (y == min.m_123342_()) {
            return arenaFloor(dx, dz, outer, inner);
        }
        if (y == max.m_123342_()) {
            // Roof cells use one block outside the octagon, another over the wall ring, and over
            // the interior either the light block picked by isRoofLight or a plain one.
            if (!outer) return Blocks.f_152555_.m_49966_();
            if (!inner) return Blocks.f_152559_.m_49966_();
            return isRoofLight(dx, dz)
                    ? Blocks.f_50386_.m_49966_()
                    : Blocks.f_50208_.m_49966_();
        }

        // Interior cells between floor and roof form the open fighting space.
        if (inner) {
            return Blocks.f_50016_.m_49966_();
        }
        // Bounding-box corners outside the octagon get the same block used outside it on the floor
        // and roof.
        if (!outer) {
            return Blocks.f_152555_.m_49966_();
        }

        // Wall-ring choices, by priority: frame posts at the four diagonal corners |dx| = |dz| =
        // 12 for heights 4 to 6, wall lamps, windows at heights 4 to 7, a band at height 3, a top
        // band at 8 and 9, studs at height 1 where dx + dz is a multiple of 4, then a hashed mix.
        int frameOffset = AUTO_ARENA_RADIUS - 3;
        if (Math.abs(dx) == frameOffset && Math.abs(dz) == frameOffset && yOffset >= 4 && yOffset <= 6) {
            return yOffset == 5
                    ? Blocks.f_220859_.m_49966_()
                    : Blocks.f_152593_.m_49966_();
        }
        if (isWallLamp(dx, dz, yOffset)) {
            return Blocks.f_220859_.m_49966_();
        }
        // On walls facing x the pane block depends on the side, west for dx ≤ -2 and east for dx ≥
        // 2. On walls facing z it varies along x: dx from -9 to -2 gets one block, 2 to 9 another,
        // and ±1 a third.
        if (isViewingWindow(dx, dz) && yOffset >= 4 && yOffset <= 7) {
            if (isWindowDivider(dx, dz)) {
                return Blocks.f_152555_.m_49966_();
            }
            return dx <= -2
                    ? Blocks.f_50214_.m_49966_()
                    : dx >= 2
                    ? Blocks.f_50211_.m_49966_()
                    : Blocks.f_50208_.m_49966_();
        }
        if (yOffset == 3) {
            return Blocks.f_50745_.m_49966_();
        }
        if (yOffset == 8 || yOffset == 9) {
            return Blocks.f_152559_.m_49966_();
        }
        if (yOffset == 1 && Math.floorMod(dx + dz, 4) == 0) {
            return Blocks.f_152593_.m_49966_();
        }
        // A fixed, repeatable scatter of a second block: dx = 15, dz = 8, yOffset = 2 gives 465 +
        // 136 + 26 = 627 = 57 × 11, so that cell uses the alternative block.
        return Math.floorMod(dx * 31 + dz * 17 + yOffset * 13, 11) == 0
                ? Blocks.f_152594_.m_49966_()
                : Blocks.f_152589_.m_49966_();
    }

    /**
     * Floor from the outside in: beyond the outer octagon; the wall ring plus one more ring to
     * half-side 11; a trim ring to half-side 10. Inside that come two marks on the center line, a
     * strip of |dx| ≤ 1, patches around dx = ±7, and two halves split by the sign of dx with
     * speckles.
     */
    private static BlockState arenaFloor(int dx, int dz, boolean outer, boolean inner) {
        if (!outer) return Blocks.f_152555_.m_49966_();
        if (!inner || !insideOctagon(dx, dz, AUTO_ARENA_RADIUS - 4, AUTO_ARENA_RADIUS * 2 - 11)) {
            return Blocks.f_152559_.m_49966_();
        }
        if (!insideOctagon(dx, dz, AUTO_ARENA_RADIUS - 5, AUTO_ARENA_RADIUS * 2 - 13)) {
            return Blocks.f_152555_.m_49966_();
        }
        // Checked before the strip below, which would otherwise claim these two cells at dz = ±6.
        if (dx == 0 && Math.abs(dz) == AUTO_ARENA_RADIUS - 9) {
            return Blocks.f_50386_.m_49966_();
        }
        if (Math.abs(dx) <= 1) {
            // Along the strip every fourth row, where dz is a multiple of 4, uses a different
            // block.
            return Math.floorMod(dz, 4) == 0
                    ? Blocks.f_50225_.m_49966_()
                    : Blocks.f_50387_.m_49966_();
        }
        // Integer division makes 15 / 2 = 7, so each patch is the five cells within Manhattan
        // distance 1 of (±7, 0), with different blocks on the two sides.
        if (Math.abs(Math.abs(dx) - AUTO_ARENA_RADIUS / 2) + Math.abs(dz) <= 1) {
            return dx < 0 ? Blocks.f_50540_.m_49966_() : Blocks.f_50537_.m_49966_();
        }
        // Example: dx = 2, dz = 1 gives 6 + 5 = 11, so that cell is speckled.
        boolean speckled = Math.floorMod(Math.abs(dx) * 3 + Math.abs(dz) * 5, 11) == 0;
        if (dx < 0) {
            return speckled ? Blocks.f_50504_.m_49966_() : Blocks.f_50301_.m_49966_();
        }
        return speckled ? Blocks.f_50501_.m_49966_() : Blocks.f_50298_.m_49966_();
    }

    /**
     * A square of half-side side whose corners are cut off where |dx| + |dz| exceeds sum.
     */
    private static boolean insideOctagon(int dx, int dz, int side, int sum) {
        int absX = Math.abs(dx);
        int absZ = Math.abs(dz);
        return absX <= side && absZ <= side && absX + absZ <= sum;
    }

    /**
     * Eight lamps at height 5, two per wall, where one offset is ±13 and the other ±5. Because 13
     * exceeds the inner half-side 12 they sit in the wall ring, and they are checked before
     * windows, so they interrupt the window band.
     */
    private static boolean isWallLamp(int dx, int dz, int yOffset) {
        int offset = AUTO_ARENA_RADIUS - 2;
        int center = AUTO_ARENA_RADIUS - 10;
        return yOffset == 5 && ((Math.abs(dx) == offset && Math.abs(dz) == center)
                || (Math.abs(dz) == offset && Math.abs(dx) == center));
    }

    /**
     * Wall cells at least 12 out on one axis and within 9 of the center line on the other;
     * arenaBlock limits them to heights 4 to 7.
     */
    private static boolean isViewingWindow(int dx, int dz) {
        int window = AUTO_ARENA_RADIUS - 3;
        int opening = AUTO_ARENA_RADIUS - 6;
        return (Math.abs(dx) >= window && Math.abs(dz) <= opening)
                || (Math.abs(dz) >= window && Math.abs(dx) <= opening);
    }

    /**
     * The center line of each window, dz = 0 on walls facing x and dx = 0 on walls facing z,
     * splits every window in two.
     */
    private static boolean isWindowDivider(int dx, int dz) {
        int window = AUTO_ARENA_RADIUS - 3;
        return (Math.abs(dx) >= window && dz == 0) || (Math.abs(dz) >= window && dx == 0);
    }

    /**
     * Lights sit on both axes at distances 5 and 10, plus the four diagonal points (±7, ±7): 12
     * cells, all over the interior.
     */
    private static boolean isRoofLight(int dx, int dz) {
        int nearLight = AUTO_ARENA_RADIUS - 10;
        int diagonal = AUTO_ARENA_RADIUS - 8;
        return (dx == 0 && (Math.abs(dz) == nearLight || Math.abs(dz) == AUTO_ARENA_RADIUS - 5))
                || (dz == 0 && (Math.abs(dx) == nearLight || Math.abs(dx) == AUTO_ARENA_RADIUS - 5))
                || (Math.abs(dx) == diagonal && Math.abs(dz) == diagonal);
    }

    /**
     * The whole selection is validated before anything changes, so one bad mob leaves both teams
     * untouched. Duplicate ids collapse in the LinkedHashSet, which keeps request order.
     */
    private static Component assign(ServerPlayer player, String name, List<UUID> entityIds, ArenaTeam team) {
        Arena arena = accessibleArena(player, name);
        if (arena == null) return error("command.cricketfight.error.not_found", name);
        if (arena.state() == ArenaState.RUNNING) return error("command.cricketfight.error.running", arena.displayName());

        LinkedHashSet<UUID> selected = new LinkedHashSet<>(entityIds);
        if (selected.isEmpty()) return error("screen.cricketfight.error.select_mob");
        // Mobs already on this team do not count toward the limit. Example: red has 7 and the
        // selection holds one red mob and two others, so 7 + 2 = 9 > 8 and the request fails.
        long added = selected.stream().filter(entityId -> arena.teamOf(entityId) != team).count();
        if (arena.fighters(team).size() + added > MAX_FIGHTERS_PER_TEAM) {
            return error("screen.cricketfight.error.team_full", MAX_FIGHTERS_PER_TEAM);
        }

        ServerLevel level = ArenaCombatController.getLevel(player.f_8924_, arena);
        ArenaSavedData data = ArenaSavedData.get(player.f_8924_);
        List<Mob> mobs = new ArrayList<>(selected.size());
        for (UUID entityId : selected) {
            Entity entity = level == null ? null : level.m_8791_(entityId);
            // Every id must resolve in the arena's level to a living Mob that arena.contains
            // accepts; a missing level fails every id.
            if (!(entity instanceof Mob mob) || !mob.m_6084_() || !arena.contains(mob)) {
                return error("screen.cricketfight.error.mob_unavailable");
            }
            ArenaSavedData.Membership membership = data.findMembership(entityId);
            // Membership in a different arena object is refused, while membership in this arena
            // passes, so moving a mob between teams is allowed.
            if (membership != null && membership.arena() != arena) {
                return error("screen.cricketfight.error.mob_in_other_arena");
            }
            mobs.add(mob);
        }

        for (Mob mob : mobs) {
            arena.addFighter(team, mob.m_20148_());
            FighterData.assign(mob, arena, team);
        }
        // Saved data is marked dirty once after all additions.
        data.m_77762_();
        Component teamName = Component.m_237115_("team.cricketfight." + team.serializedName());
        // A single mob is named in the message; several are reported by count.
        return mobs.size() == 1
                ? success("screen.cricketfight.success.assigned", mobs.get(0).m_5446_(), teamName)
                : success("screen.cricketfight.success.assigned_many", mobs.size(), teamName);
    }

    /**
     * Every selected id must already be on a team of this arena, otherwise nothing is removed. Ids
     * are removed even when their entity is not loaded; fighter data is cleared only on mobs the
     * level can find.
     */
    private static Component remove(ServerPlayer player, String name, List<UUID> entityIds) {
        Arena arena = accessibleArena(player, name);
        if (arena == null) return error("command.cricketfight.error.not_found", name);
        if (arena.state() == ArenaState.RUNNING) return error("command.cricketfight.error.running", arena.displayName());

        LinkedHashSet<UUID> selected = new LinkedHashSet<>(entityIds);
        if (selected.isEmpty() || selected.stream().anyMatch(entityId -> arena.teamOf(entityId) == null)) {
            return error("screen.cricketfight.error.select_mob");
        }
        ServerLevel level = ArenaCombatController.getLevel(player.f_8924_, arena);
        for (UUID entityId : selected) {
            arena.removeFighter(entityId);
            Entity entity = level == null ? null : level.m_8791_(entityId);
            if (entity instanceof Mob mob) FighterData.clear(mob);
        }
        ArenaSavedData.get(player.f_8924_).m_77762_();
        return selected.size() == 1
                ? success("screen.cricketfight.success.removed")
                : success("screen.cricketfight.success.removed_many", selected.size());
    }

    private static Component applyEffect(ServerPlayer player, String name, List<UUID> entityIds, String value) {
        Arena arena = accessibleArena(player, name);
        if (arena == null) return error("command.cricketfight.error.not_found", name);
        if (arena.state() == ArenaState.RUNNING) return error("command.cricketfight.error.running", arena.displayName());

        LinkedHashSet<UUID> selected = new LinkedHashSet<>(entityIds);
        if (selected.isEmpty()) return error("screen.cricketfight.error.select_mob");
        // Value format: "<effect id>;<level>".
        String[] parts = value.split(";", 2);
        ResourceLocation effectId = parts.length == 2 ? ResourceLocation.m_135820_(parts[0]) : null;
        int level;
        try {
            level = parts.length == 2 ? Integer.parseInt(parts[1]) : 0;
        } catch (NumberFormatException ignored) {
            level = 0;
        }
        MobEffect effect = effectId == null ? null
                : ForgeRegistries.MOB_EFFECTS.getValue(effectId);
        if (effect == null || effect.m_8093_()) {
            return error("screen.cricketfight.error.invalid_effect");
        }
        // Levels run from 1 to MAX_EFFECT_LEVEL; a parse failure lands here as 0.
        if (level < 1 || level > MAX_EFFECT_LEVEL) {
            return error("screen.cricketfight.error.invalid_effect_level", MAX_EFFECT_LEVEL);
        }

        ServerLevel arenaLevel = ArenaCombatController.getLevel(player.f_8924_, arena);
        List<Mob> mobs = new ArrayList<>(selected.size());
        // All mobs are resolved before any effect is applied, so one unavailable mob cancels the
        // whole request.
        for (UUID entityId : selected) {
            Entity entity = arenaLevel == null ? null : arenaLevel.m_8791_(entityId);
            if (!(entity instanceof Mob mob) || !mob.m_6084_() || !arena.contains(mob)) {
                return error("screen.cricketfight.error.mob_unavailable");
            }
            mobs.add(mob);
        }

        // Each mob first loses its current instance of this effect, then gets a new one with
        // duration -1 and amplifier level - 1, so level 1 is amplifier 0.
        for (Mob mob : mobs) {
            mob.m_21195_(effect);
            mob.m_7292_(new MobEffectInstance(
                    effect, -1, level - 1, false, true, true));
        }
        return success("screen.cricketfight.success.effect_applied", effect.m_19482_(), level, mobs.size());
    }

    /**
     * Needs at least one living fighter on each team, as counted by the combat controller. It then
     * sets RUNNING, saves, and broadcasts the start with both team sizes through the server's
     * player list.
     */
    private static Component start(ServerPlayer player, String name) {
        Arena arena = accessibleArena(player, name);
        if (arena == null) return error("command.cricketfight.error.not_found", name);
        if (arena.state() == ArenaState.RUNNING) return error("command.cricketfight.error.running", arena.displayName());
        List<Mob> red = ArenaCombatController.livingFighters(player.f_8924_, arena, ArenaTeam.RED);
        List<Mob> blue = ArenaCombatController.livingFighters(player.f_8924_, arena, ArenaTeam.BLUE);
        if (red.isEmpty() || blue.isEmpty()) return error("command.cricketfight.error.empty_team");

        arena.setState(ArenaState.RUNNING);
        ArenaSavedData.get(player.f_8924_).m_77762_();
        player.f_8924_.m_6846_().m_240416_(Component.m_237110_(
                "command.cricketfight.started", arena.displayName(), red.size(), blue.size()), false);
        return success("screen.cricketfight.success.started");
    }

    /**
     * Combat is cleared before the state returns to WAITING. Fighters stay assigned, unlike clear.
     */
    private static Component stop(ServerPlayer player, String name) {
        Arena arena = accessibleArena(player, name);
        if (arena == null) return error("command.cricketfight.error.not_found", name);
        if (arena.state() != ArenaState.RUNNING) return error("command.cricketfight.error.not_running", arena.displayName());
        ArenaCombatController.clearCombat(player.f_8924_, arena);
        arena.setState(ArenaState.WAITING);
        ArenaSavedData.get(player.f_8924_).m_77762_();
        return success("screen.cricketfight.success.stopped");
    }

    private static Component clear(ServerPlayer player, String name) {
        Arena arena = accessibleArena(player, name);
        if (arena == null) return error("command.cricketfight.error.not_found", name);
        if (arena.state() == ArenaState.RUNNING) return error("command.cricketfight.error.running", arena.displayName());
        // Tags are removed while the arena still lists its fighters; after clearFighters it could
        // no longer find them.
        ArenaCombatController.clearFighterTags(player.f_8924_, arena);
        arena.clearFighters();
        arena.setState(ArenaState.WAITING);
        ArenaSavedData.get(player.f_8924_).m_77762_();
        return success("screen.cricketfight.success.cleared");
    }

    private static Component delete(ServerPlayer player, String name) {
        Arena arena = accessibleArena(player, name);
        if (arena == null) return error("command.cricketfight.error.not_found", name);
        if (arena.state() == ArenaState.RUNNING) return error("command.cricketfight.error.running", arena.displayName());
        // Same order as clear: mob tags go first while the arena still lists its fighters, then
        // the arena is removed from saved data under the requested name.
        ArenaCombatController.clearFighterTags(player.f_8924_, arena);
        ArenaSavedData.get(player.f_8924_).removeArena(name);
        return success("screen.cricketfight.success.deleted", arena.displayName());
    }

    /**
     * Returns null both for unknown names and for arenas the player may not access, so callers
     * report both as not_found.
     */
    private static Arena accessibleArena(ServerPlayer player, String name) {
        return ArenaSavedData.get(player.f_8924_).getArena(name)
                .filter(arena -> canAccess(player, arena))
                .orElse(null);
    }

    /**
     * The owner always has access; an arena without an owner is open only to players who pass the
     * level-2 permission check.
     */
    private static boolean canAccess(ServerPlayer player, Arena arena) {
        return arena.isOwnedBy(player.m_20148_()) || (arena.owner() == null && player.m_20310_(2));
    }

    /**
     * Prepends the translated error prefix so isError can recognise the result.
     */
    private static Component error(String key, Object... args) {
        return Component.m_237115_("screen.cricketfight.error_prefix")
                .m_7220_(Component.m_237110_(key, args));
    }

    private static Component success(String key, Object... args) {
        return Component.m_237110_(key, args);
    }

    /**
     * Treats text starting with '!' as an error; this catches error() results only if the resolved
     * error-prefix translation begins with that character.
     */
    private static boolean isError(Component component) {
        return component.getString().startsWith("!");
    }

    /**
     * arenaName is null on failure, so handle keeps the name the client sent as the selection.
     */
    private record GeneratedArena(String arenaName, Component message) {
        private static GeneratedArena error(Component message) {
            return new GeneratedArena(null, message);
        }
    }

    /**
     * The internal name cricketfight_auto_<index>, paired with the index passed to the Arena
     * constructor.
     */
    private record GeneratedArenaName(String internalName, int index) {}
}
