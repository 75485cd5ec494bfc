/*
 * Shows a searchable catalog of registered mob effects, lets the user pick one row and a level,
 * and sends a single apply action for a fixed list of targets. The constructor builds and sorts
 * the catalog once. Each search change re-runs filterEffects, which rebuilds the filtered list.
 * Drawing, clicks and scrolling all index that list through the same clamped scroll offset. Layout
 * fields are computed in the init override and read by every draw and hit test, so they must be
 * set before rendering. Server replies arrive through updateSnapshot, which forwards them to the
 * parent screen and starts a timed status message.
 */
package com.dornelor.cricketfight.client;

import com.dornelor.cricketfight.network.ArenaActionC2SPacket;
import com.dornelor.cricketfight.network.ArenaManagerSnapshot;
import com.dornelor.cricketfight.network.ModNetworking;
import com.dornelor.cricketfight.service.ArenaManagerService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Catalog screen for choosing a single mob effect and level to apply to the targets.
 */
public final class MobEffectSelectionScreen extends Screen {

    private static final int PANEL_BG = 0xFFC6C6C6;
    private static final int PANEL_BORDER = 0xFF1B1B1B;
    private static final int LIST_BG = 0xFF555555;
    private static final int ROW_BG = 0xFFE2E2E2;
    private static final int ROW_HOVER = 0xFFF1F1F1;
    private static final int ROW_SELECTED = 0xFFAFC9F5;
    private static final int TEXT = 0xFF202020;
    /**
     * Pixel pitch of one list row; drawing, the click row maths and visibleRows all use it, so
     * changing it keeps them in step.
     */
    private static final int ROW_HEIGHT = 22;

    private final ArenaManagementScreen parent;
    /**
     * Made with List.copyOf, so later changes to the caller's list do not alter who the effect is
     * applied to.
     */
    private final List<UUID> targets;
    private final List<MobEffect> catalog;
    /**
     * Subset of catalog in catalog order, rebuilt on every search change.
     */
    private final List<MobEffect> filtered = new ArrayList<>();

    private ArenaManagerSnapshot snapshot;
    /**
     * Selection is held as a registry key rather than the effect object; null means nothing is
     * selected and nothing can be applied.
     */
    private ResourceLocation selectedEffect;
    /**
     * Cleared and reassigned by drawCatalog every frame, then read later in the same render pass
     * to draw the tooltip.
     */
    private MobEffect hoveredEffect;
    private EditBox searchBox;
    /**
     * Kept in the range 1 to ArenaManagerService.MAX_EFFECT_LEVEL by the plus and minus buttons.
     */
    private int effectLevel = 1;
    /**
     * Index of the first visible row; every reader clamps it again against the current filtered
     * size.
     */
    private int scroll;
    /**
     * Remaining ticks for which the snapshot message is drawn.
     */
    private int messageTicks;

    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private int listX;
    private int listY;
    private int listWidth;
    private int listHeight;
    private int detailX;
    private int detailWidth;
    private int visibleRows;

    public MobEffectSelectionScreen(ArenaManagementScreen parent, List<UUID> targets) {
        super(Component.m_237115_("screen.cricketfight.effect_catalog_title"));
        this.parent = parent;
        this.targets = List.copyOf(targets);
        this.snapshot = parent.snapshot();
        // Only effects with a registry key are kept, so getKey on catalog entries never yields
        // null later; the display-name sort is case-insensitive and fixed at construction.
        this.catalog = ForgeRegistries.MOB_EFFECTS.getValues().stream()
                .filter(effect -> !effect.m_8093_())
                .filter(effect -> ForgeRegistries.MOB_EFFECTS.getKey(effect) != null)
                .sorted(Comparator.comparing(effect -> effect.m_19482_().getString(),
                        String.CASE_INSENSITIVE_ORDER))
                .toList();
        // An empty query copies the whole catalog into filtered and selects its first entry.
        filterEffects("");
    }

    public void updateSnapshot(ArenaManagerSnapshot snapshot) {
        this.snapshot = snapshot;
        parent.updateSnapshot(snapshot);
        // A non-empty message stays visible for 80 ticks, about four seconds at the standard 20
        // ticks per second; an empty one hides it at once.
        this.messageTicks = snapshot.message().getString().isEmpty() ? 0 : 80;
    }

    @Override
    protected void m_7856_() {
        // Target is 90% of the screen clamped to 300..580, then capped at screen minus 12 so small
        // screens win over the minimum: width 427 gives 384, width 320 gives 300, width 300 gives
        // 288.
        this.panelWidth = Math.min(this.f_96543_ - 12, Math.min(580, Math.max(300, (int) (this.f_96543_ * 0.90F))));
        this.panelHeight = Math.min(this.f_96544_ - 12, Math.min(380, Math.max(210, (int) (this.f_96544_ * 0.90F))));
        this.panelX = (this.f_96543_ - this.panelWidth) / 2;
        this.panelY = (this.f_96544_ - this.panelHeight) / 2;

        this.listX = this.panelX + 16;
        this.listY = this.panelY + 62;
        // List takes three fifths of the panel, at least 160 and leaving at least 112 px for the
        // details column. With a 384-wide panel the list is 230 and detailWidth is 384-32-230-12 =
        // 110.
        this.listWidth = Mth.m_14045_(this.panelWidth * 3 / 5, 160, this.panelWidth - 112);
        // 62 px above hold the title and search box, 54 px below hold the buttons.
        this.listHeight = this.panelHeight - 116;
        this.detailX = this.listX + this.listWidth + 12;
        this.detailWidth = this.panelX + this.panelWidth - 16 - this.detailX;
        // At least one row so a very short list still shows and scroll bounds stay sane;
        // listHeight 264 gives 12 rows.
        this.visibleRows = Math.max(1, this.listHeight / ROW_HEIGHT);

        // Passing the previous box carries its text into the new one when the screen is
        // re-initialised, for example after a resize; on first init it is null.
        this.searchBox = new EditBox(this.f_96547_, this.listX, this.panelY + 34, this.panelWidth - 32, 20, this.searchBox,
                Component.m_237115_("screen.cricketfight.effect_search"));
        this.searchBox.m_257771_(Component.m_237115_("screen.cricketfight.effect_search_hint"));
        // Every keystroke re-filters, which also resets scroll and may change the selection.
        this.searchBox.m_94151_(this::filterEffects);
        this.m_142416_(this.searchBox);

        int bottomY = this.panelY + this.panelHeight - 40;
        this.m_142416_(Button.m_253074_(RoundedUiRenderer.readable(Component.m_237115_("gui.back")),
                        b -> m_7379_())
                .m_252987_(this.listX, bottomY, 64, 22)
                .m_253136_());

        int actionX = this.panelX + this.panelWidth - 16;
        Button apply = this.m_142416_(Button.m_253074_(RoundedUiRenderer.readable(Component.m_237115_("screen.cricketfight.apply_effect")),
                        b -> applySelected())
                .m_252987_(actionX - 88, bottomY, 88, 22)
                .m_253136_());
        // The enabled state is computed only here; applySelected repeats the same check before
        // sending.
        apply.f_93623_ = this.selectedEffect != null && !this.targets.isEmpty();

        // Bottom row, measured left from actionX: minus at 174..154, level counter drawn by
        // drawLevelCounter at 148..120, plus at 114..94, apply at 88..0.
        this.m_142416_(Button.m_253074_(Component.m_237113_("+"), b -> this.effectLevel = Math.min(ArenaManagerService.MAX_EFFECT_LEVEL, this.effectLevel + 1))
                .m_252987_(actionX - 114, bottomY, 20, 22)
                .m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("-"), b -> this.effectLevel = Math.max(1, this.effectLevel - 1))
                .m_252987_(actionX - 174, bottomY, 20, 22)
                .m_253136_());

        // Focuses the search box so typing filters immediately.
        this.m_264313_(this.searchBox);
    }

    private void filterEffects(String query) {
        // Matches against the display name or the full id string, so "speed" finds minecraft:speed
        // by either; an empty needle keeps everything.
        String needle = query.trim().toLowerCase(Locale.ROOT);
        this.filtered.clear();
        this.catalog.stream()
                .filter(effect -> {
                    ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect);
                    return needle.isEmpty()
                            || effect.m_19482_().getString().toLowerCase(Locale.ROOT).contains(needle)
                            || (id != null && id.toString().toLowerCase(Locale.ROOT).contains(needle));
                })
                .forEach(this.filtered::add);
        // New results always start at the top.
        this.scroll = 0;
        // An existing selection survives only if it is still among the results; otherwise the
        // first match is chosen, or null when nothing matches.
        if (this.selectedEffect == null || this.filtered.stream().noneMatch(this::isSelected)) {
            this.selectedEffect = this.filtered.isEmpty() ? null : ForgeRegistries.MOB_EFFECTS.getKey(this.filtered.get(0));
        }
    }

    private void applySelected() {
        // Nothing is sent without a selection or without targets.
        if (this.selectedEffect == null || this.targets.isEmpty()) return;
        // Payload is "<effect id>;<level>"
        ModNetworking.sendAction(new ArenaActionC2SPacket(ArenaActionC2SPacket.Action.APPLY_EFFECT,
                this.snapshot.selectedArena(), this.targets, this.selectedEffect + ";" + this.effectLevel));
    }

    @Override
    public void m_86600_() {
        this.searchBox.m_94120_();
        // Counts down the status message shown by drawDetails.
        if (this.messageTicks > 0) this.messageTicks--;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Order matters: background, panel, list, details and counter first, widgets from super on
        // top, and the tooltip last so it overlays everything.
        this.m_280273_(graphics);
        RoundedUiRenderer.fillBorder(graphics, this.panelX - 2, this.panelY - 2,
                this.panelWidth + 4, this.panelHeight + 4, 8, 2, PANEL_BORDER, PANEL_BG);
        RoundedUiRenderer.drawHeading(graphics, this.f_96547_, this.f_96539_, this.panelX + this.panelWidth / 2,
                this.panelY + 13, TEXT);
        drawCatalog(graphics, mouseX, mouseY);
        drawDetails(graphics);
        drawLevelCounter(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        if (this.hoveredEffect != null) {
            ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(this.hoveredEffect);
            graphics.m_280557_(this.f_96547_, Component.m_237110_("screen.cricketfight.effect_entry_tooltip",
                    this.hoveredEffect.m_19482_(), id == null ? "" : id), mouseX, mouseY);
        }
    }

    private void drawCatalog(GuiGraphics graphics, int mouseX, int mouseY) {
        RoundedUiRenderer.fillBorder(graphics, this.listX - 2, this.listY - 2,
                this.listWidth + 4, this.listHeight + 4, 5, 2, PANEL_BORDER, LIST_BG);
        // Reset first so the tooltip vanishes when the cursor leaves the list or the list is
        // empty.
        this.hoveredEffect = null;
        if (this.filtered.isEmpty()) {
            RoundedUiRenderer.drawCenteredNoShadow(graphics, this.f_96547_,
                    Component.m_237115_("screen.cricketfight.no_effects_found"),
                    this.listX + this.listWidth / 2, this.listY + this.listHeight / 2 - 4, 0xFFFFFFFF);
            return;
        }

        // Start is capped at size minus visibleRows so the last page stays full: 30 effects and 12
        // rows allow starts 0..18. The click and scroll handlers use the same bound.
        int start = Mth.m_14045_(this.scroll, 0, Math.max(0, this.filtered.size() - this.visibleRows));
        for (int row = 0; row < this.visibleRows; row++) {
            int index = start + row;
            if (index >= this.filtered.size()) break;
            int y = this.listY + row * ROW_HEIGHT;
            MobEffect effect = this.filtered.get(index);
            boolean selected = isSelected(effect);
            // Hover height is one pixel short of the row, matching the gap between filled rows.
            boolean hovered = isInside(mouseX, mouseY, this.listX, y, this.listWidth, ROW_HEIGHT - 1);
            RoundedUiRenderer.fill(graphics, this.listX + 1, y + 1, this.listWidth - 2, ROW_HEIGHT - 2,
                    3, selected ? ROW_SELECTED : hovered ? ROW_HOVER : ROW_BG);
            drawEffectIcon(graphics, effect, this.listX + 4, y + 3, 16);
            // Names are truncated to leave room for the 25 px icon offset and a margin.
            String name = this.f_96547_.m_92834_(effect.m_19482_().getString(), this.listWidth - 32);
            graphics.m_280056_(this.f_96547_, name, this.listX + 25, y + 7, TEXT, false);
            if (hovered) this.hoveredEffect = effect;
        }
    }

    private void drawDetails(GuiGraphics graphics) {
        RoundedUiRenderer.fillBorder(graphics, this.detailX - 2, this.listY - 2,
                this.detailWidth + 4, this.listHeight + 4, 6, 2, PANEL_BORDER,
                0xFF4A4A4A);

        MobEffect effect = selectedMobEffect();
        if (effect == null) return;

        // Icon is detailWidth-24 clamped to 24..48, so a 110-wide column gets a 48 px icon.
        int iconSize = Math.min(48, Math.max(24, this.detailWidth - 24));
        int iconX = this.detailX + (this.detailWidth - iconSize) / 2;
        int iconY = this.listY + 12;
        graphics.m_280509_(iconX - 4, iconY - 4, iconX + iconSize + 4, iconY + iconSize + 4,
                0xFF303030 | effect.m_19484_());
        drawEffectIcon(graphics, effect, iconX, iconY, iconSize);

        int centerX = this.detailX + this.detailWidth / 2;
        int textY = iconY + iconSize + 12;
        String name = this.f_96547_.m_92834_(effect.m_19482_().getString(), this.detailWidth - 8);
        RoundedUiRenderer.drawHeading(graphics, this.f_96547_, Component.m_237113_(name), centerX, textY, 0xFFFFFFFF);

        Component category = Component.m_237115_("screen.cricketfight.effect_category." +
                effect.m_19483_().name().toLowerCase(Locale.ROOT));
        drawDetailLine(graphics, category, centerX, textY + 17, categoryColor(effect));

        // The bottom 42 px of the details box are reserved for the permanence line, the target
        // count and the status message.
        int footerTop = this.listY + this.listHeight - 42;
        int descriptionY = textY + 34;
        graphics.m_280614_(this.f_96547_,
                RoundedUiRenderer.heading(Component.m_237115_("screen.cricketfight.effect_function")),
                this.detailX + 6, descriptionY, 0xFFF0D879, false);
        int descriptionTextY = descriptionY + 13;
        int availableDescriptionHeight = Math.max(0, footerTop - descriptionTextY - 4);
        List<FormattedCharSequence> description = this.f_96547_.m_92923_(effectDescription(effect), this.detailWidth - 12);
        // Lines that do not fit above the footer are dropped; each line steps by f_92710_ plus 2,
        // so 55 px at a step of 11 shows 5 lines.
        int maxDescriptionLines = availableDescriptionHeight / (this.f_96547_.f_92710_ + 2);
        for (int index = 0; index < Math.min(description.size(), maxDescriptionLines); index++) {
            graphics.m_280649_(this.f_96547_, description.get(index),
                    this.detailX + 6, descriptionTextY + index * (this.f_96547_.f_92710_ + 2), 0xFFE0E0E0, false);
        }

        drawDetailLine(graphics, Component.m_237115_("screen.cricketfight.effect_permanent"),
                centerX, footerTop, 0xFF8DE59A);
        drawDetailLine(graphics,
                Component.m_237110_("screen.cricketfight.effect_targets", this.targets.size()),
                centerX, footerTop + 16, 0xFFD0D0D0);

        if (this.messageTicks > 0 && !this.snapshot.message().getString().isEmpty()) {
            // A leading "!" marks the message as an error and draws it red; anything else is
            // green.
            int color = this.snapshot.message().getString().startsWith("!")
                    ? 0xFFFF7770
                    : 0xFF78D589;
            String message = this.f_96547_.m_92834_(this.snapshot.message().getString(), this.detailWidth - 8);
            graphics.m_280056_(this.f_96547_, message,
                    centerX - this.f_96547_.m_92895_(message) / 2, this.listY + this.listHeight - 11, color, false);
        }
    }

    /**
     * Truncates to detailWidth-8 before centring so no line spills out of the details box.
     */
    private void drawDetailLine(GuiGraphics graphics, Component text, int centerX, int y, int color) {
        String value = this.f_96547_.m_92834_(text.getString(), this.detailWidth - 8);
        RoundedUiRenderer.drawCenteredNoShadow(graphics, this.f_96547_, Component.m_237113_(value), centerX, y, color);
    }

    /**
     * Its position must match the gap left between the minus and plus buttons in the init
     * override.
     */
    private void drawLevelCounter(GuiGraphics graphics) {
        int actionX = this.panelX + this.panelWidth - 16;
        int centerX = actionX - 134;
        int y = this.panelY + this.panelHeight - 38;
        RoundedUiRenderer.fillBorder(graphics, centerX - 14, y, 28, 18, 3, 1,
                PANEL_BORDER, 0xFF404040);
        RoundedUiRenderer.drawHeading(graphics, this.f_96547_, Component.m_237113_(Integer.toString(this.effectLevel)),
                centerX, y + 4, 0xFFFFFFFF);
    }

    private void drawEffectIcon(GuiGraphics graphics, MobEffect effect, int x, int y, int size) {
        Minecraft minecraft = Minecraft.m_91087_();
        TextureAtlasSprite sprite = minecraft.m_91306_().m_118732_(effect);
        graphics.m_280159_(x, y, 0, size, size, sprite);
    }

    private int categoryColor(MobEffect effect) {
        // Covers the three effect categories with no default branch.
        return switch (effect.m_19483_()) {
            case BENEFICIAL -> 0xFF78D589;
            case HARMFUL -> 0xFFFF7770;
            case NEUTRAL -> 0xFFE4C96A;
        };
    }

    /**
     * Falls back in three steps. First the ".description" key built from m_19481_, then a
     * mod-supplied key for minecraft effects, then a generic text per category naming the
     * namespace. An unregistered effect would hit the last step with "?".
     */
    private Component effectDescription(MobEffect effect) {
        String suppliedKey = effect.m_19481_() + ".description";
        if (I18n.m_118936_(suppliedKey)) return Component.m_237115_(suppliedKey);
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        if (id != null && "minecraft".equals(id.m_135827_())) {
            String vanillaKey = "screen.cricketfight.effect_description.minecraft." + id.m_135815_();
            if (I18n.m_118936_(vanillaKey)) return Component.m_237115_(vanillaKey);
        }

        String category = effect.m_19483_().name().toLowerCase(Locale.ROOT);
        return Component.m_237110_("screen.cricketfight.effect_description.modded." + category,
                id == null ? "?" : id.m_135827_());
    }

    private boolean isSelected(MobEffect effect) {
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        return id != null && id.equals(this.selectedEffect);
    }

    private MobEffect selectedMobEffect() {
        if (this.selectedEffect == null) return null;
        return ForgeRegistries.MOB_EFFECTS.getValue(this.selectedEffect);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Widgets get the click first, so buttons and the search box take priority over the list.
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        // Only the left button counts, and only inside the full visible rows, so the leftover
        // strip below the last whole row ignores clicks.
        if (button != 0 || !isInside(mouseX, mouseY, this.listX, this.listY, this.listWidth, this.visibleRows * ROW_HEIGHT)) {
            return false;
        }
        // A click 50 px below listY lands on row 2.
        int row = (int) ((mouseY - this.listY) / ROW_HEIGHT);
        int index = Mth.m_14045_(this.scroll, 0, Math.max(0, this.filtered.size() - this.visibleRows)) + row;
        // Clicks on empty rows past the end of a short list change nothing.
        if (index >= this.filtered.size()) return false;
        this.selectedEffect = ForgeRegistries.MOB_EFFECTS.getKey(this.filtered.get(index));
        return true;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (isInside(mouseX, mouseY, this.listX, this.listY, this.listWidth, this.listHeight)) {
            // Positive delta, wheel up, moves one row towards the top; any other value moves down
            // one row.
            int direction = delta > 0 ? -1 : 1;
            this.scroll = Mth.m_14045_(this.scroll + direction, 0, Math.max(0, this.filtered.size() - this.visibleRows));
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    private static boolean isInside(double mouseX, double mouseY, int x, int y, int w, int h) {
        // Bounds are half-open, so x + w and y + h are outside.
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    @Override
    public void m_7379_() {
        // Returns to the parent screen instead of closing all screens.
        Minecraft.m_91087_().m_91152_(this.parent);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
