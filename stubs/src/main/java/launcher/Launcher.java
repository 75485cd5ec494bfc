// Plain stand-in for the host (Forge's loader and the single-player game): loads the mod, runs server and client in one process, reads typed lines.
package launcher;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class Launcher {
    private static boolean modLoaded;

    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Consumer<String> out;

    public Launcher(Path worldFolder, Consumer<String> out) {
        this.out = out;
        loadMod();
        server = new MinecraftServer(worldFolder);
        level = server.m_129783_();
        player = new ServerPlayer(server, level, "Dev");
        player.m_7678_(0, 64, 0, 0, 0);
        player.setCreative(true);
        player.setPermissionLevel(2);
        player.output = out;
        level.m_7967_(player);
        server.m_6846_().m_11314_().add(player);
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.m_91152_(null);
        // The client level and player are made directly from the server level and player, whereas
        // the game builds its client copies from network data.
        minecraft.f_91073_ = new ClientLevel(level);
        minecraft.f_91074_ = new LocalPlayer(minecraft.f_91073_, player);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
    }

    public static void main(String[] args) throws IOException {
        Launcher game = new Launcher(Path.of(args.length > 0 ? args[0] : "run/world"), System.out::println);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        try {
            for (String line = input.readLine(); line != null && !line.trim().equals("quit"); line = input.readLine()) {
                if (!line.isBlank()) {
                    System.out.println("> " + line.trim());
                    game.run(line.stripLeading());
                }
            }
        } finally {
            game.stop();
        }
    }

    // Forge's part: construct the @Mod class, subscribe its FORGE-bus classes, then fill the registries.
    private static synchronized void loadMod() {
        if (modLoaded) {
            return;
        }
        IEventBus modBus = new EventBus();
        try {
            Path root = Path.of(Launcher.class.getClassLoader().getResource("META-INF/mods.toml").toURI()).getParent().getParent();
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                    classes.add(Class.forName(name, false, Launcher.class.getClassLoader()));
                }
            }
            String modId = null;
            for (Class<?> type : classes) {
                if (type.isAnnotationPresent(Mod.class)) {
                    modId = type.getAnnotation(Mod.class).value();
                    type.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(modBus));
                }
            }
            for (Class<?> type : classes) {
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(modId)) {
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.FORGE ? MinecraftForge.EVENT_BUS : modBus).register(type);
                }
            }
        } catch (IOException | URISyntaxException | ReflectiveOperationException exception) {
            throw new IllegalStateException("Cannot load the mod", exception);
        }
        modBus.post(new RegisterEvent());
        modLoaded = true;
    }

    public void stop() {
        level.m_8895_().save();
    }

    public void run(String line) {
        String[] words = line.split(" ");
        try {
            switch (words[0]) {
                case "complete" -> out.accept("[suggestions] " + String.join(", ",
                        dispatcher.complete(line.substring(Math.min(line.length(), 9)).replaceFirst("^/", ""), source())));
                case "summon" -> summon(words);
                case "entities" -> level.getAllEntities().forEach(entity -> out.accept("[entity] " + describe(entity)));
                case "give" -> {
                    Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(words[1]));
                    player.m_21008_(InteractionHand.MAIN_HAND, item == null ? ItemStack.f_41583_ : new ItemStack(item));
                    out.accept(item == null ? "[error] Unknown item " + words[1] : "[give] " + words[1]);
                }
                case "use" -> use(words);
                case "tooltip" -> tooltip();
                case "creative" -> creative();
                case "tp" -> player.m_6021_(number(words[1]), number(words[2]), number(words[3]));
                case "gamemode" -> player.setCreative(words[1].equals("creative"));
                case "op" -> player.setPermissionLevel(Integer.parseInt(words[1]));
                case "tick" -> tick(Integer.parseInt(words[1]));
                case "block" -> out.accept("[block] " + pos(words, 1) + " " + level.m_8055_(pos(words, 1)));
                case "break" -> changeBlock(new BlockEvent.BreakEvent(level, pos(words, 1)), Blocks.f_50016_);
                case "place" -> changeBlock(new BlockEvent.EntityPlaceEvent(BlockSnapshot.create(level, pos(words, 1))),
                        ForgeRegistries.BLOCKS.getValue(ResourceLocation.m_135820_(words[4])));
                case "explode" -> explode(pos(words, 1), Integer.parseInt(words[4]));
                case "attack" -> {
                    Entity target = level.m_6815_(Integer.parseInt(words[1]));
                    out.accept(target == null ? "[error] No entity " + words[1]
                            : "[attack] " + (target.m_6469_(player.m_269291_().m_269075_(player), 1.0F) ? "hit" : "no damage"));
                }
                case "screen", "click", "scroll", "type", "esc", "screenshot" -> screen(words, line);
                default -> {
                    if (line.startsWith("/")) {
                        dispatcher.execute(line.substring(1), source());
                    } else {
                        out.accept("[error] Unknown line: " + line);
                    }
                }
            }
        } catch (CommandSyntaxException exception) {
            out.accept("[error] " + exception.getMessage());
        } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException exception) {
            out.accept("[error] Bad line: " + line);
        }
    }

    private CommandSourceStack source() {
        return new CommandSourceStack(player);
    }

    private static double number(String word) {
        return Double.parseDouble(word);
    }

    private static BlockPos pos(String[] words, int start) {
        return new BlockPos(Integer.parseInt(words[start]), Integer.parseInt(words[start + 1]), Integer.parseInt(words[start + 2]));
    }

    private void summon(String[] words) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.m_135820_(words[1]));
        Entity entity = type == null ? null : type.m_20615_(level);
        if (entity == null) {
            out.accept("[error] Cannot summon " + words[1]);
            return;
        }
        entity.m_7678_(number(words[2]), number(words[3]), number(words[4]), 0, 0);
        level.m_7967_(entity);
        out.accept("[summon] " + entity.m_19879_() + " " + entity.m_20148_());
    }

    private static String describe(Entity entity) {
        StringBuilder text = new StringBuilder(String.format(Locale.ROOT, "%d %s %s at %.2f %.2f %.2f",
                entity.m_19879_(), ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()), entity.m_20148_(),
                entity.m_20185_(), entity.m_20186_(), entity.m_20189_()));
        if (entity instanceof LivingEntity living) {
            text.append(String.format(Locale.ROOT, " health %.1f/%.1f", living.m_21223_(), living.m_21233_()));
            living.m_21220_().forEach(effect -> text.append(" effect ").append(ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_()))
                    .append(" ").append(effect.m_19564_() + 1));
        }
        text.append(" alive ").append(entity.m_6084_()).append(entity.m_6060_() ? " burning" : "");
        if (entity instanceof Mob mob && mob.m_5448_() != null) {
            text.append(" target ").append(mob.m_5448_().m_19879_());
        }
        return text.toString();
    }

    private void use(String[] words) {
        ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
        if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) {
            out.accept("[use] " + (stack.m_41619_() ? "nothing in hand" : "cooling down"));
            return;
        }
        InteractionResult result = words.length == 4
                ? stack.m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, pos(words, 1)))
                : InteractionResult.PASS;
        if (result == InteractionResult.PASS) {
            result = stack.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND).result();
        }
        out.accept("[use] " + result.name().toLowerCase(Locale.ROOT));
    }

    private void tooltip() {
        ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
        if (!stack.m_41619_()) {
            List<Component> lines = new ArrayList<>(List.of(Component.m_237115_(stack.m_41720_().m_5524_())));
            stack.m_41720_().m_7373_(stack, level, lines, TooltipFlag.NORMAL);
            lines.forEach(tooltipLine -> out.accept("[tooltip] " + tooltipLine.getString()));
        }
    }

    private void creative() {
        for (CreativeModeTab tab : ForgeRegistries.CREATIVE_MODE_TABS.getValues()) {
            out.accept("[tab] " + ForgeRegistries.CREATIVE_MODE_TABS.getKey(tab) + " \"" + tab.m_40786_().getString()
                    + "\" icon " + ForgeRegistries.ITEMS.getKey(tab.m_40787_().m_41720_()));
            tab.displayItems().forEach(stack -> out.accept("[tab item] " + ForgeRegistries.ITEMS.getKey(stack.m_41720_())));
        }
    }

    private void tick(int count) {
        Minecraft minecraft = Minecraft.m_91087_();
        for (int index = 0; index < count; index++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
            level.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
            if (minecraft.f_91080_ != null) {
                // Here the open screen ticks in the same loop, right after each server tick,
                // whereas the game ticks screens on the client's own loop.
                minecraft.f_91080_.m_86600_();
            }
        }
    }

    private void changeBlock(BlockEvent event, Block block) {
        if (block == null) {
            out.accept("[error] Unknown block");
        } else if (MinecraftForge.EVENT_BUS.post(event)) {
            out.accept("[block] refused at " + event.getPos());
        } else {
            level.m_7731_(event.getPos(), block.m_49966_(), 3);
            out.accept("[block] " + event.getPos() + " " + block);
        }
    }

    private void explode(BlockPos center, int radius) {
        List<BlockPos> affected = new ArrayList<>();
        // Takes every non-air block in the cube from center minus radius to center plus radius, so
        // radius 1 covers at most 27 blocks. A real explosion traces rays, weighs each block's
        // blast resistance and also hurts entities, which this code does not do.
        BlockPos corner = new BlockPos(center.m_123341_() + radius, center.m_123342_() + radius, center.m_123343_() + radius);
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(center.m_123341_() - radius, center.m_123342_() - radius,
                center.m_123343_() - radius), corner)) {
            if (!level.m_8055_(pos).m_60795_()) {
                affected.add(pos);
            }
        }
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, affected));
        affected.forEach(pos -> level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3));
        out.accept("[explode] destroyed " + affected.size() + " block(s)" + (affected.isEmpty() ? "" : ": " + affected));
    }

    private void screen(String[] words, String line) {
        Minecraft minecraft = Minecraft.m_91087_();
        Screen screen = minecraft.f_91080_;
        if (screen == null) {
            out.accept("[screen] none");
            return;
        }
        switch (words[0]) {
            case "click" -> out.accept("[click] " + (screen.m_6375_(number(words[1]), number(words[2]), 0) ? "handled" : "ignored"));
            case "scroll" -> screen.m_6050_(number(words[1]), number(words[2]), number(words[3]));
            case "type" -> {
                if (screen.m_7222_() instanceof EditBox box) {
                    box.m_94164_(line.substring(Math.min(line.length(), 5)));
                }
            }
            case "esc" -> screen.m_7379_();
            case "screenshot" -> {
                try {
                    ImageIO.write(render(screen).image(), "png", new File(words[1]));
                    out.accept("[screenshot] " + words[1]);
                } catch (IOException exception) {
                    out.accept("[error] " + exception.getMessage());
                }
            }
            default -> {
                out.accept("[screen] " + screen.getClass().getSimpleName() + " \"" + screen.m_96636_().getString() + "\"");
                List<AbstractWidget> widgets = screen.m_6702_();
                for (int index = 0; index < widgets.size(); index++) {
                    AbstractWidget widget = widgets.get(index);
                    out.accept(String.format(Locale.ROOT, "[widget] %d \"%s\" %d %d %d %d %s", index, widget.m_6035_().getString(),
                            widget.m_252754_(), widget.m_252907_(), widget.f_93618_, widget.f_93619_, widget.f_93623_ ? "active" : "inactive"));
                }
                render(screen).texts.forEach(text -> out.accept("[text] " + text));
            }
        }
    }

    private static GuiGraphics render(Screen screen) {
        GuiGraphics graphics = new GuiGraphics(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        screen.m_88315_(graphics, -1, -1, 0.0F);
        return graphics;
    }
}
