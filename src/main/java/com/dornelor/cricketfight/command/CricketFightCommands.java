/*
 * Builds the /cricketfight command tree and the handlers behind it, which read and change the
 * arenas kept in ArenaSavedData for the running server. Each arena handler looks up its arena by
 * name and checks the arena's state before it changes fighters or state through Arena, FighterData
 * and ArenaCombatController. A running arena accepts only stop and status, and remove silently
 * skips its members. Failures go through fail, which sends an error and gives 0 as the command
 * result. add, remove, start, stop and clear call data.m_77762_() once, and only after a change
 * has been made.
 */
package com.dornelor.cricketfight.command;

import com.dornelor.cricketfight.arena.Arena;
import com.dornelor.cricketfight.arena.ArenaSavedData;
import com.dornelor.cricketfight.arena.ArenaState;
import com.dornelor.cricketfight.arena.ArenaTeam;
import com.dornelor.cricketfight.combat.ArenaCombatController;
import com.dornelor.cricketfight.combat.FighterData;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/**
 * /cricketfight create、delete、add、remove、start、stop、clear、status、list 和 help 的命令处理器。
 */
public final class CricketFightCommands {
	/**
	 * Upper bound on the inclusive block count along each axis of a new arena; the lower bound of
	 * 3 is written directly in create.
	 */
	private static final int MAX_AXIS_SIZE = 128;

	/**
	 * Private so the class is never instantiated; all of its members are static.
	 */
	private CricketFightCommands() {}

	/**
	 * 注册完整的/cricketfight 命令树。
	 */
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		// The requires predicate sits on the root literal, so every subcommand is gated by it. The
		// final executes makes a bare /cricketfight behave like /cricketfight help.
		dispatcher.register(
			Commands.m_82127_("cricketfight")
				.requires(source -> source.m_6761_(2))
				.then(Commands.m_82127_("create")
					.then(Commands.m_82129_("name", StringArgumentType.word())
						.then(Commands.m_82129_("from", BlockPosArgument.m_118239_())
							.then(Commands.m_82129_("to", BlockPosArgument.m_118239_())
								.executes(CricketFightCommands::create)))))
				.then(Commands.m_82127_("delete")
					.then(Commands.m_82129_("name", StringArgumentType.word())
						.suggests(CricketFightCommands::suggestArenas)
						.executes(CricketFightCommands::delete)))
				.then(Commands.m_82127_("add")
					.then(Commands.m_82129_("name", StringArgumentType.word())
						.suggests(CricketFightCommands::suggestArenas)
						.then(Commands.m_82129_("team", StringArgumentType.word())
							.suggests((context, builder) -> {
								// These suggestions are only hints for the player; add still
								// validates the typed word through ArenaTeam.parse and rejects
								// anything it cannot parse.
								builder.suggest("red");
								builder.suggest("blue");
								return builder.buildFuture();
							})
							.then(Commands.m_82129_("targets", EntityArgument.m_91460_())
								.executes(CricketFightCommands::add)))))
				.then(Commands.m_82127_("remove")
					.then(Commands.m_82129_("targets", EntityArgument.m_91460_())
						.executes(CricketFightCommands::remove)))
				.then(Commands.m_82127_("start")
					.then(Commands.m_82129_("name", StringArgumentType.word())
						.suggests(CricketFightCommands::suggestArenas)
						.executes(CricketFightCommands::start)))
				.then(Commands.m_82127_("stop")
					.then(Commands.m_82129_("name", StringArgumentType.word())
						.suggests(CricketFightCommands::suggestArenas)
						.executes(CricketFightCommands::stop)))
				.then(Commands.m_82127_("clear")
					.then(Commands.m_82129_("name", StringArgumentType.word())
						.suggests(CricketFightCommands::suggestArenas)
						.executes(CricketFightCommands::clear)))
				.then(Commands.m_82127_("status")
					.then(Commands.m_82129_("name", StringArgumentType.word())
						.suggests(CricketFightCommands::suggestArenas)
						.executes(CricketFightCommands::status)))
				.then(Commands.m_82127_("list").executes(CricketFightCommands::list))
				.then(Commands.m_82127_("help").executes(CricketFightCommands::help))
				.executes(CricketFightCommands::help)
		);
	}

	/**
	 * Checks run in a fixed order: duplicate name, then size, then overlap. Each one returns
	 * before the arena is stored, so a rejected request leaves the saved data untouched.
	 */
	private static int create(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
		CommandSourceStack source = context.getSource();
		String name = StringArgumentType.getString(context, "name");
		BlockPos from = BlockPosArgument.m_118242_(context, "from");
		BlockPos to = BlockPosArgument.m_118242_(context, "to");
		ArenaSavedData data = ArenaSavedData.get(source.m_81377_());
		if (data.getArena(name).isPresent()) {
			return fail(source, "command.cricketfight.error.exists", name);
		}
		// The owner is null when the command source is not a player, such as a console, and the
		// arena is then created with a null owner id.
		ServerPlayer owner = source.m_81373_() instanceof ServerPlayer player ? player : null;
		Arena arena = new Arena(
			name,
			source.m_81372_().m_46472_().m_135782_(),
			from,
			to,
			owner == null ? null : owner.m_20148_()
		);
		// Sizes are inclusive block counts. For example, min x 10 and max x 12 give 12 - 10 + 1 =
		// 3, the smallest accepted size; max x 137 gives 128, which is accepted, while 138 gives
		// 129, which is rejected.
		int xSize = arena.max().m_123341_() - arena.min().m_123341_() + 1;
		int ySize = arena.max().m_123342_() - arena.min().m_123342_() + 1;
		int zSize = arena.max().m_123343_() - arena.min().m_123343_() + 1;
		if (xSize < 3
			|| ySize < 3
			|| zSize < 3
			|| xSize > MAX_AXIS_SIZE
			|| ySize > MAX_AXIS_SIZE
			|| zSize > MAX_AXIS_SIZE) {
			return fail(source, "command.cricketfight.error.size", MAX_AXIS_SIZE);
		}
		// Arenas only count as overlapping when they share a dimension, so the same coordinates
		// may be reused in another dimension.
		boolean overlaps = data.arenas().stream().anyMatch(existing ->
			existing.dimension().equals(arena.dimension()) && existing.bounds().m_82381_(arena.bounds())
		);
		if (overlaps) {
			return fail(source, "command.cricketfight.error.overlap");
		}
		data.addArena(arena);
		source.m_288197_(
			() -> Component.m_237110_(
				"command.cricketfight.created",
				name,
				arena.min().m_123344_(),
				arena.max().m_123344_()
			),
			true
		);
		return 1;
	}

	/**
	 * Refuses to delete a running arena. Fighter tags are cleared before the arena is removed from
	 * the saved data.
	 */
	private static int delete(CommandContext<CommandSourceStack> context) {
		CommandSourceStack source = context.getSource();
		ArenaSavedData data = ArenaSavedData.get(source.m_81377_());
		String name = StringArgumentType.getString(context, "name");
		Arena arena = data.getArena(name).orElse(null);
		if (arena == null) {
			return fail(source, "command.cricketfight.error.not_found", name);
		}
		if (arena.state() == ArenaState.RUNNING) {
			return fail(source, "command.cricketfight.error.running", arena.displayName());
		}
		ArenaCombatController.clearFighterTags(source.m_81377_(), arena);
		data.removeArena(name);
		source.m_288197_(
			() -> Component.m_237110_("command.cricketfight.deleted", arena.displayName()),
			true
		);
		return 1;
	}

	/**
	 * The command result is the number of mobs added. A target is skipped if it is not a living
	 * Mob, if it is in another dimension, or if it lies outside the arena bounds.
	 */
	private static int add(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
		CommandSourceStack source = context.getSource();
		MinecraftServer server = source.m_81377_();
		ArenaSavedData data = ArenaSavedData.get(server);
		String name = StringArgumentType.getString(context, "name");
		Arena arena = data.getArena(name).orElse(null);
		if (arena == null) {
			return fail(source, "command.cricketfight.error.not_found", name);
		}
		if (arena.state() == ArenaState.RUNNING) {
			return fail(source, "command.cricketfight.error.running", arena.displayName());
		}
		String teamName = StringArgumentType.getString(context, "team");
		ArenaTeam team = ArenaTeam.parse(teamName).orElse(null);
		if (team == null) {
			return fail(source, "command.cricketfight.error.team", teamName);
		}
		Collection<? extends Entity> targets = EntityArgument.m_91461_(context, "targets");
		int added = 0;
		int skipped = 0;
		for (Entity entity : targets) {
			if (!(entity instanceof Mob mob)
				|| !mob.m_6084_()
				|| !entity.m_9236_().m_46472_().m_135782_().equals(arena.dimension())
				|| !arena.contains(entity)) {
				skipped++;
				continue;
			}
			// 已属于其他竞技场的生物不可加入
			ArenaSavedData.Membership membership = data.findMembership(mob.m_20148_());
			// The identity comparison lets a mob that already belongs to this same arena through,
			// so addFighter and FighterData.assign run for it again, possibly with a different
			// team.
			if (membership != null && membership.arena() != arena) {
				skipped++;
				continue;
			}
			arena.addFighter(team, mob.m_20148_());
			FighterData.assign(mob, arena, team);
			added++;
		}
		// If every target was skipped, nothing was changed, so the command fails without marking
		// the data.
		if (added == 0) {
			return fail(source, "command.cricketfight.error.no_valid_mobs");
		}
		data.m_77762_();
		// The counters are copied into these locals because the lambda below may only capture
		// effectively final variables.
		int finalAdded = added;
		int finalSkipped = skipped;
		source.m_288197_(
			() -> Component.m_237110_(
				"command.cricketfight.added",
				finalAdded,
				Component.m_237115_("team.cricketfight." + team.serializedName()),
				name,
				finalSkipped
			),
			true
		);
		return added;
	}

	/**
	 * The command result is the number of entities removed. Membership is dropped for any entity
	 * type, but FighterData is cleared only for Mob instances.
	 */
	private static int remove(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
		CommandSourceStack source = context.getSource();
		ArenaSavedData data = ArenaSavedData.get(source.m_81377_());
		Collection<? extends Entity> targets = EntityArgument.m_91461_(context, "targets");
		int removed = 0;
		for (Entity entity : targets) {
			ArenaSavedData.Membership membership = data.findMembership(entity.m_20148_());
			// Entities that belong to no arena, or to a running arena, are skipped without any
			// message about them.
			if (membership == null || membership.arena().state() == ArenaState.RUNNING) {
				continue;
			}
			membership.arena().removeFighter(entity.m_20148_());
			if (entity instanceof Mob mob) {
				FighterData.clear(mob);
			}
			removed++;
		}
		if (removed == 0) {
			return fail(source, "command.cricketfight.error.none_removed");
		}
		data.m_77762_();
		int finalRemoved = removed;
		source.m_288197_(
			() -> Component.m_237110_("command.cricketfight.removed", finalRemoved),
			true
		);
		return removed;
	}

	/**
	 * Needs at least one living fighter on each team, as counted by livingFighters. The announced
	 * numbers are these living counts, not the registered team sizes.
	 */
	private static int start(CommandContext<CommandSourceStack> context) {
		CommandSourceStack source = context.getSource();
		ArenaSavedData data = ArenaSavedData.get(source.m_81377_());
		String name = StringArgumentType.getString(context, "name");
		Arena arena = data.getArena(name).orElse(null);
		if (arena == null) {
			return fail(source, "command.cricketfight.error.not_found", name);
		}
		if (arena.state() == ArenaState.RUNNING) {
			return fail(source, "command.cricketfight.error.running", arena.displayName());
		}
		List<Mob> red = ArenaCombatController.livingFighters(source.m_81377_(), arena, ArenaTeam.RED);
		List<Mob> blue = ArenaCombatController.livingFighters(source.m_81377_(), arena, ArenaTeam.BLUE);
		if (red.isEmpty() || blue.isEmpty()) {
			return fail(source, "command.cricketfight.error.empty_team");
		}
		arena.setState(ArenaState.RUNNING);
		data.m_77762_();
		// The start message goes out through the server object rather than only back to the
		// command source.
		source.m_81377_().m_6846_().m_240416_(
			Component.m_237110_("command.cricketfight.started",
				arena.displayName(), red.size(), blue.size()),
			false
		);
		return 1;
	}

	/**
	 * Combat is cleared first, and only then is the state set back to WAITING, so this reset
	 * happens only for an arena that was running.
	 */
	private static int stop(CommandContext<CommandSourceStack> context) {
		CommandSourceStack source = context.getSource();
		ArenaSavedData data = ArenaSavedData.get(source.m_81377_());
		String name = StringArgumentType.getString(context, "name");
		Arena arena = data.getArena(name).orElse(null);
		if (arena == null) {
			return fail(source, "command.cricketfight.error.not_found", name);
		}
		if (arena.state() != ArenaState.RUNNING) {
			return fail(source, "command.cricketfight.error.not_running", arena.displayName());
		}
		ArenaCombatController.clearCombat(source.m_81377_(), arena);
		arena.setState(ArenaState.WAITING);
		data.m_77762_();
		source.m_288197_(
			() -> Component.m_237110_("command.cricketfight.stopped", arena.displayName()),
			true
		);
		return 1;
	}

	/**
	 * Clears the fighter tags while the arena still lists its fighters, then empties both teams
	 * and forces the state to WAITING.
	 */
	private static int clear(CommandContext<CommandSourceStack> context) {
		CommandSourceStack source = context.getSource();
		ArenaSavedData data = ArenaSavedData.get(source.m_81377_());
		String name = StringArgumentType.getString(context, "name");
		Arena arena = data.getArena(name).orElse(null);
		if (arena == null) {
			return fail(source, "command.cricketfight.error.not_found", name);
		}
		if (arena.state() == ArenaState.RUNNING) {
			return fail(source, "command.cricketfight.error.running", arena.displayName());
		}
		ArenaCombatController.clearFighterTags(source.m_81377_(), arena);
		arena.clearFighters();
		arena.setState(ArenaState.WAITING);
		data.m_77762_();
		source.m_288197_(
			() -> Component.m_237110_("command.cricketfight.cleared", arena.displayName()),
			true
		);
		return 1;
	}

	/**
	 * Works in any state and reports, for each team, the living fighters next to the registered
	 * fighters, for example 2 of 5 red.
	 */
	private static int status(CommandContext<CommandSourceStack> context) {
		CommandSourceStack source = context.getSource();
		ArenaSavedData data = ArenaSavedData.get(source.m_81377_());
		String name = StringArgumentType.getString(context, "name");
		Arena arena = data.getArena(name).orElse(null);
		if (arena == null) {
			return fail(source, "command.cricketfight.error.not_found", name);
		}
		int redAlive = ArenaCombatController.livingFighters(source.m_81377_(), arena, ArenaTeam.RED).size();
		int blueAlive = ArenaCombatController.livingFighters(source.m_81377_(), arena, ArenaTeam.BLUE).size();
		source.m_288197_(
			() -> Component.m_237110_(
				"command.cricketfight.status",
				arena.displayName(),
				Component.m_237115_("state.cricketfight." + arena.state().serializedName()),
				redAlive,
				arena.fighters(ArenaTeam.RED).size(),
				blueAlive,
				arena.fighters(ArenaTeam.BLUE).size(),
				arena.dimension().toString()
			),
			false
		);
		return 1;
	}

	/**
	 * The command result is the arena count. An empty list gives 0 but sends a normal message
	 * rather than an error.
	 */
	private static int list(CommandContext<CommandSourceStack> context) {
		CommandSourceStack source = context.getSource();
		ArenaSavedData data = ArenaSavedData.get(source.m_81377_());
		if (data.arenas().isEmpty()) {
			source.m_288197_(() -> Component.m_237115_("command.cricketfight.list.empty"), false);
			return 0;
		}
		MutableComponent names = Component.m_237119_();
		// The first flag keeps a separator off the front of the list, so arenas a, b and c render
		// as "a, b, c".
		boolean first = true;
		for (Arena arena : data.arenas()) {
			if (!first) {
				names.m_130946_(", ");
			}
			names.m_7220_(arena.displayName());
			first = false;
		}
		source.m_288197_(() -> Component.m_237110_("command.cricketfight.list", names), false);
		return data.arenas().size();
	}

	private static int help(CommandContext<CommandSourceStack> context) {
		CommandSourceStack source = context.getSource();
		for (int line = 1; line <= 9; line++) {
			// This copy is needed because the lambda cannot capture the loop variable, which
			// changes on each pass.
			int currentLine = line;
			source.m_288197_(
				() -> Component.m_237115_("command.cricketfight.help." + currentLine),
				false
			);
		}
		return 1;
	}

	/**
	 * Every error path returns this 0, so a failed command reports a result of zero.
	 */
	private static int fail(CommandSourceStack source, String key, Object... args) {
		source.m_81352_(Component.m_237110_(key, args));
		return 0;
	}

	private static CompletableFuture<Suggestions> suggestArenas(
		CommandContext<CommandSourceStack> context,
		SuggestionsBuilder builder
	) {
		// Matching is a case-insensitive prefix match. Typing "Ar" suggests "arena1", and an empty
		// input suggests every arena name.
		String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
		ArenaSavedData.get(context.getSource().m_81377_()).arenas().stream()
			.map(Arena::name)
			.filter(name -> name.toLowerCase(Locale.ROOT).startsWith(remaining))
			.forEach(builder::suggest);
		return builder.buildFuture();
	}
}
