/*
 * Client screen for managing an arena's fighters: it shows the selected arena's red, available and
 * blue lists from an ArenaManagerSnapshot, and turns clicks into ArenaActionC2SPacket requests
 * sent through ModNetworking. Each new snapshot arrives through updateSnapshot, which replaces the
 * shown state, prunes selections and scroll offsets against the new lists, and calls m_232761_.
 * m_7856_ first runs calculateLayout, whose geometry fields the drawing code, the click mapping in
 * clickedEntity and the scroll handling all read, then adds the widgets. The three selection sets
 * are kept mutually exclusive by the mouse handler. A deleteDialog flag replaces the lists and
 * most buttons with a confirm and cancel pair.
 */
package com.dornelor.cricketfight.client;

import com.dornelor.cricketfight.arena.ArenaState;
import com.dornelor.cricketfight.network.ArenaActionC2SPacket;
import com.dornelor.cricketfight.network.ArenaManagerSnapshot;
import com.dornelor.cricketfight.network.ModNetworking;
import com.dornelor.cricketfight.registry.ModItems;
import com.dornelor.cricketfight.service.ArenaManagerService;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Items;

public final class ArenaManagementScreen extends Screen {
    /**
     * Colours are packed ARGB ints; every constant here has a fully opaque alpha byte of FF.
     */
    private static final int PANEL_BG = 0xFFC6C6C6;
    private static final int PANEL_BORDER = 0xFF1B1B1B;
    private static final int COLUMN_BG = 0xFF555555;
    private static final int ROW_BG = 0xFFE2E2E2;
    private static final int ROW_EMPTY = 0xFF777777;
    private static final int ROW_SELECTED = 0xFFAFC9F5;
    private static final int RED = 0xFFB52B2B;
    private static final int BLUE = 0xFF254FAD;
    private static final int TEXT = 0xFF202020;
    private static final int SUCCESS = 0xFF1B6E2D;
    private static final int ERROR = 0xFFB3261E;
    private static final int STATUS_WAITING = 0xFF4A4A4A;
    private static final int STATUS_RUNNING = 0xFF1F6B38;
    private static final int STATUS_FINISHED = 0xFF75571E;

    /**
     * Replaced wholesale on each update and never edited in place; every draw and hit test reads
     * the current value.
     */
    private ArenaManagerSnapshot snapshot;
    /**
     * Insertion-ordered sets, so batch packets list UUIDs in the order they were clicked.
     */
    private final Set<UUID> selectedRed = new LinkedHashSet<>();
    private final Set<UUID> selectedAvailable = new LinkedHashSet<>();
    private final Set<UUID> selectedBlue = new LinkedHashSet<>();
    /**
     * Index of the first visible row in each column, held within 0 to size minus visibleRows by
     * clampScroll.
     */
    private int redScroll;
    private int availableScroll;
    private int blueScroll;
    /**
     * While true, the columns, roster buttons and bottom buttons are neither built nor drawn, and
     * clicks and scrolling on the lists are ignored.
     */
    private boolean deleteDialog;
    /**
     * Counts down in m_86600_; while it is above zero the snapshot message takes the bottom status
     * slot instead of the arena state.
     */
    private int messageTicks;
    /**
     * One-shot flag set by the start button and cleared by the next snapshot, whatever that
     * snapshot contains.
     */
    private boolean closeWhenMatchStarts;

    /**
     * Layout values written only by calculateLayout; they are stale until that method has run for
     * the current dimensions.
     */
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private int contentY;
    private int contentHeight;
    private int columnWidth;
    private int redX;
    private int availableX;
    private int blueX;
    private int rowHeight;
    private int visibleRows;

    public ArenaManagementScreen(ArenaManagerSnapshot snapshot) {
        super(Component.m_237115_("screen.cricketfight.title"));
        this.snapshot = snapshot;
        // A non-empty message starts an 80-count display window, and an empty one leaves nothing
        // to show.
        this.messageTicks = snapshot.message().getString().isEmpty() ? 0 : 80;
    }

    ArenaManagerSnapshot snapshot() {
        return snapshot;
    }

    public void updateSnapshot(ArenaManagerSnapshot snapshot) {
        this.snapshot = snapshot;
        // Every snapshot resets the window, so a repeated message is shown again for the full 80
        // counts.
        this.messageTicks = snapshot.message().getString().isEmpty() ? 0 : 80;
        // Only the first snapshot after pressing start is checked: if it reports RUNNING while
        // f_91080_ is this screen, m_91152_ gets null and the rest of the update is skipped.
        if (closeWhenMatchStarts) {
            closeWhenMatchStarts = false;
            if (snapshot.detail() != null && snapshot.detail().state() == ArenaState.RUNNING
                    && this.f_96541_ != null && this.f_96541_.f_91080_ == this) {
                this.f_96541_.m_91152_(null);
                return;
            }
        }
        // Any new snapshot dismisses a pending delete confirmation, so the dialog never outlives
        // the data it asked about.
        deleteDialog = false;
        retainValidSelections();
        // The guard keeps a screen that is not the current f_91080_ from calling m_232761_ on
        // itself.
        if (this.f_96541_ != null && this.f_96541_.f_91080_ == this) {
            m_232761_();
        }
    }

    @Override
    protected void m_7856_() {
        calculateLayout();
        ArenaManagerSnapshot.ArenaDetail detail = snapshot.detail();

        // This selector geometry is repeated in drawMainPanel to size the title; both copies must
        // change together.
        int selectorWidth = Math.min(250, Math.max(120, panelWidth / 3));
        int selectorX = panelX + (panelWidth - selectorWidth) / 2;
        if (!deleteDialog) {
            Button selector = m_142416_(Button.m_253074_(RoundedUiRenderer.readable(arenaSelectorLabel()), button -> cycleArena())
                    .m_252987_(selectorX, panelY + 10, selectorWidth, 20).m_253136_());
            selector.f_93623_ = !snapshot.arenas().isEmpty();

            int autoX = selectorX + selectorWidth + 6;
            // The room between the generate button and the panel's right edge, less 36 for the
            // close button area, capped at 72 and never below 1. With panelX 80, panelWidth 840,
            // selectorWidth 250 and selectorX 375, autoX is 631 and the room is 884 minus 631,
            // which is 253, so the width is 72.
            int autoWidth = Math.max(1, Math.min(72, panelX + panelWidth - 18 - 18 - autoX));
            // The tooltip receives AUTO_ARENA_WIDTH twice, once before and once after
            // AUTO_ARENA_HEIGHT.
            Button autoGenerate = m_142416_(Button.m_253074_(
                            RoundedUiRenderer.readable(Component.m_237115_("screen.cricketfight.quick_generate")),
                            button -> send(ArenaActionC2SPacket.Action.GENERATE, ""))
                    .m_252987_(autoX, panelY + 10, autoWidth, 20)
                    .m_257505_(Tooltip.m_257550_(Component.m_237110_(
                            "screen.cricketfight.quick_generate_tooltip",
                            ArenaManagerService.AUTO_ARENA_WIDTH,
                            ArenaManagerService.AUTO_ARENA_HEIGHT,
                            ArenaManagerService.AUTO_ARENA_WIDTH)))
                    .m_253136_());
            // Usable only when the client player exists and its m_150110_().f_35937_ flag is set.
            autoGenerate.f_93623_ =
                    f_96541_ != null
                            && f_96541_.f_91074_ != null
                            && f_96541_.f_91074_.m_150110_().f_35937_;
        }
        // The close button is added in every mode, including the delete dialog and the state with
        // no arena detail.
        CloseButton close = m_142416_(new CloseButton(panelX + panelWidth - 30, panelY + 10, button -> m_7379_()));
        close.m_257544_(Tooltip.m_257550_(Component.m_237115_("screen.cricketfight.close")));
        // Without detail only the selector, generate and close buttons exist. In the dialog, the
        // confirm and cancel buttons also need detail to be present.
        if (detail == null || deleteDialog) {
            if (deleteDialog && detail != null) {
                addDeleteDialogWidgets(detail);
            }
            return;
        }

        addRosterButtons(detail);
        addBottomButtons(detail);
    }

    private void calculateLayout() {
        // For f_96543_ of 1000, 90 percent is 900, which is raised to at least 300 and then
        // limited to 840. The outer limit of f_96543_ minus 12 can still go below 300: 200 gives
        // 188.
        panelWidth = Math.min(f_96543_ - 12, Math.min(840, Math.max(300, (int) (f_96543_ * 0.90F))));
        panelHeight = Math.min(f_96544_ - 12, Math.min(440, Math.max(190, (int) (f_96544_ * 0.90F))));
        panelX = (f_96543_ - panelWidth) / 2;
        panelY = (f_96544_ - panelHeight) / 2;

        contentY = panelY + 50;
        // Leaves 50 pixels at the top for the header and 54 at the bottom for the button row and
        // the status strip.
        contentHeight = panelHeight - 104;
        int horizontalPadding = 18;
        int gap = panelWidth < 520 ? 34 : 48;
        // Three equal columns between two 18-pixel margins and two gaps. A panel 840 wide uses a
        // gap of 48, giving (840 - 36 - 96) / 3 = 236, so redX sits 18 in, availableX 302 further
        // on and blueX 284 beyond that.
        columnWidth = (panelWidth - horizontalPadding * 2 - gap * 2) / 3;
        redX = panelX + horizontalPadding;
        availableX = redX + columnWidth + gap;
        blueX = availableX + columnWidth + gap;

        // The 28 pixels below the top of the content area hold the column heading, which
        // drawColumn places at contentY + 26.
        int listHeight = Math.max(1, contentHeight - 28);
        int targetRows = listHeight >= 96 ? 4 : 3;
        rowHeight = Mth.m_14045_(listHeight / targetRows, 28, 42);
        // Whole rows only; any leftover height stays empty, and at least one row is always shown.
        visibleRows = Math.max(1, listHeight / rowHeight);
    }

    private void addRosterButtons(ArenaManagerSnapshot.ArenaDetail detail) {
        int buttonSize = 24;
        // Centres the 24-pixel button in the gap between two columns: a 48-pixel gap puts it 12
        // pixels past the left column's edge.
        int leftGapX = redX + columnWidth + (availableX - redX - columnWidth - buttonSize) / 2;
        int rightGapX = availableX + columnWidth + (blueX - availableX - columnWidth - buttonSize) / 2;
        int firstY = contentY + contentHeight / 2 - buttonSize - 6;
        int secondY = firstY + buttonSize + 16;
        // Roster changes are allowed in any state other than RUNNING, FINISHED included.
        boolean mutable = detail.state() != ArenaState.RUNNING;

        Button toRed = m_142416_(Button.m_253074_(Component.m_237113_("<"),
                        button -> sendBatch(ArenaActionC2SPacket.Action.ASSIGN_RED, selectedAvailable))
                .m_252987_(leftGapX, firstY, buttonSize, buttonSize).m_253136_());
        // The whole selection must fit the team limit: with redTotal 3 and two fighters selected,
        // 5 must not exceed MAX_FIGHTERS_PER_TEAM, or the button stays inactive.
        toRed.f_93623_ = mutable && !selectedAvailable.isEmpty() && detail.redTotal() + selectedAvailable.size() <= ArenaManagerService.MAX_FIGHTERS_PER_TEAM;

        Button fromRed = m_142416_(Button.m_253074_(Component.m_237113_(">"),
                        button -> sendBatch(ArenaActionC2SPacket.Action.REMOVE, selectedRed))
                .m_252987_(leftGapX, secondY, buttonSize, buttonSize).m_253136_());
        // Removal from either team uses REMOVE with that team's selection; the server-side action
        // decides where the fighters go.
        fromRed.f_93623_ = mutable && !selectedRed.isEmpty();

        Button toBlue = m_142416_(Button.m_253074_(Component.m_237113_(">"),
                        button -> sendBatch(ArenaActionC2SPacket.Action.ASSIGN_BLUE, selectedAvailable))
                .m_252987_(rightGapX, firstY, buttonSize, buttonSize).m_253136_());
        toBlue.f_93623_ = mutable && !selectedAvailable.isEmpty() && detail.blueTotal() + selectedAvailable.size() <= ArenaManagerService.MAX_FIGHTERS_PER_TEAM;

        Button fromBlue = m_142416_(Button.m_253074_(Component.m_237113_("<"),
                        button -> sendBatch(ArenaActionC2SPacket.Action.REMOVE, selectedBlue))
                .m_252987_(rightGapX, secondY, buttonSize, buttonSize).m_253136_());
        fromBlue.f_93623_ = mutable && !selectedBlue.isEmpty();
    }

    private void addBottomButtons(ArenaManagerSnapshot.ArenaDetail detail) {
        // The button row ends 24 pixels above the panel bottom, leaving room for the status strip
        // drawn at panelHeight - 20.
        int y = panelY + panelHeight - 24 - 24;
        int gap = 6;
        // Six equal buttons with five 6-pixel gaps between the 18-pixel margins: a panel 840 wide
        // gives (840 - 36 - 30) / 6 = 129.
        int buttonWidth = (panelWidth - 36 - gap * 5) / 6;
        int x = panelX + 18;
        // The press only asks the server for a mob catalogue for the selected arena; nothing on
        // this screen changes until a reply arrives.
        Button addMob = m_142416_(Button.m_253074_(RoundedUiRenderer.readable(Component.m_237115_("screen.cricketfight.add_mob")), button -> ModNetworking.requestMobCatalog(snapshot.selectedArena()))
                .m_252987_(x, y, buttonWidth, 24)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("screen.cricketfight.add_mob_tooltip")))
                .m_253136_());
        addMob.f_93623_ = detail.state() != ArenaState.RUNNING
                && f_96541_ != null
                && f_96541_.f_91074_ != null
                && f_96541_.f_91074_.m_150110_().f_35937_;
        x += buttonWidth + gap;

        // Hands this screen and the combined selection list to a new MobEffectSelectionScreen
        // passed to m_91152_.
        EffectButton effects = m_142416_(new EffectButton(x, y, buttonWidth, button -> f_96541_.m_91152_(
                new MobEffectSelectionScreen(this, allSelectedEntities()))));
        effects.m_257544_(Tooltip.m_257550_(Component.m_237115_("screen.cricketfight.apply_effect_tooltip")));
        // The flag is computed when the widgets are built, so it reflects the selection only as of
        // the last m_232761_ call, which is why every selection change calls it.
        effects.f_93623_ = detail.state() != ArenaState.RUNNING && hasSelection();
        x += buttonWidth + gap;

        Button start = m_142416_(Button.m_253074_(RoundedUiRenderer.readable(Component.m_237115_("screen.cricketfight.start")), button -> {
            // The flag is set before the packet goes out, so the reply snapshot is the one checked
            // by updateSnapshot.
            closeWhenMatchStarts = true;
            send(ArenaActionC2SPacket.Action.START, "");
        }).m_252987_(x, y, buttonWidth, 24).m_253136_());
        // A match needs at least one fighter on each side, judged by the red and blue view lists
        // rather than the totals.
        start.f_93623_ = detail.state() != ArenaState.RUNNING && !detail.red().isEmpty() && !detail.blue().isEmpty();
        x += buttonWidth + gap;

        Button stop = m_142416_(Button.m_253074_(RoundedUiRenderer.readable(Component.m_237115_("screen.cricketfight.stop")), button -> send(ArenaActionC2SPacket.Action.STOP, ""))
                .m_252987_(x, y, buttonWidth, 24).m_253136_());
        stop.f_93623_ = detail.state() == ArenaState.RUNNING;
        x += buttonWidth + gap;

        Button clear = m_142416_(Button.m_253074_(RoundedUiRenderer.readable(Component.m_237115_("screen.cricketfight.clear")), button -> send(ArenaActionC2SPacket.Action.CLEAR, ""))
                .m_252987_(x, y, buttonWidth, 24).m_253136_());
        clear.f_93623_ = detail.state() != ArenaState.RUNNING && (detail.redTotal() > 0 || detail.blueTotal() > 0);
        x += buttonWidth + gap;

        // Delete does not send anything by itself; it only switches to the confirmation dialog.
        Button delete = m_142416_(Button.m_253074_(RoundedUiRenderer.readable(Component.m_237115_("screen.cricketfight.delete")), button -> {
            deleteDialog = true;
            m_232761_();
        }).m_252987_(x, y, buttonWidth, 24).m_253136_());
        delete.f_93623_ = detail.state() != ArenaState.RUNNING;
    }

    private void addDeleteDialogWidgets(ArenaManagerSnapshot.ArenaDetail detail) {
        // This dialog geometry is repeated in drawDeleteDialog; the two must stay identical or the
        // buttons drift off the drawn box.
        int dialogWidth = Math.min(340, panelWidth - 60);
        int dialogX = panelX + (panelWidth - dialogWidth) / 2;
        int dialogY = panelY + (panelHeight - 120) / 2;
        // Two buttons of (dialogWidth - 42) / 2 with an 18-pixel left margin and a 6-pixel gap,
        // which leaves 18 on the right: 18 + h + 6 + h + 18 equals dialogWidth when the width is
        // even.
        m_142416_(Button.m_253074_(RoundedUiRenderer.readable(Component.m_237115_("screen.cricketfight.confirm_delete")), button -> send(ArenaActionC2SPacket.Action.DELETE, ""))
                .m_252987_(dialogX + 18, dialogY + 76, (dialogWidth - 42) / 2, 22).m_253136_());
        // Cancel only leaves the dialog locally, while confirm sends DELETE and relies on the next
        // snapshot to close the dialog.
        m_142416_(Button.m_253074_(RoundedUiRenderer.readable(Component.m_237115_("gui.cancel")), button -> {
                    deleteDialog = false;
                    m_232761_();
                })
                .m_252987_(dialogX + 24 + (dialogWidth - 42) / 2, dialogY + 76, (dialogWidth - 42) / 2, 22).m_253136_());
    }

    @Override
    public void m_86600_() {
        // Stops at zero, so the countdown never goes negative and the state strip comes back once
        // the message expires.
        if (messageTicks > 0) {
            messageTicks--;
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Order matters: the panel is drawn first, then the dialog over it, then the widgets, and
        // the message last so it covers the state strip.
        m_280273_(graphics);
        drawMainPanel(graphics, mouseX, mouseY, partialTick);
        if (deleteDialog && snapshot.detail() != null) {
            drawDeleteDialog(graphics, snapshot.detail());
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        drawMessage(graphics);
    }

    private void drawMainPanel(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        RoundedUiRenderer.fillBorder(graphics, panelX - 2, panelY - 2, panelWidth + 4, panelHeight + 4, 8, 2, PANEL_BORDER, PANEL_BG);
        // The separator line under the header runs across the panel at panelY + 39.
        graphics.m_280656_(panelX + 8, panelX + panelWidth - 9, panelY + 39, ROW_EMPTY);

        int selectorWidth = Math.min(250, Math.max(120, panelWidth / 3));
        int selectorX = panelX + (panelWidth - selectorWidth) / 2;
        // The title only gets the space left of the selector minus a 32-pixel margin; when that is
        // zero or less the title is not drawn at all.
        int titleWidth = Math.max(0, selectorX - 32 - (panelX + 14));
        if (titleWidth > 0) {
            Component fullTitle = RoundedUiRenderer.readable(Component.m_237115_("screen.cricketfight.title"));
            String compactTitle = f_96547_.m_92865_().m_92410_(fullTitle.getString(), titleWidth, fullTitle.m_7383_());
            graphics.m_280614_(f_96547_, RoundedUiRenderer.readable(Component.m_237113_(compactTitle)),
                    panelX + 14, panelY + 15, TEXT, false);
        }
        ArenaManagerSnapshot.ArenaDetail detail = snapshot.detail();
        // With no detail there is no arena to show, so the empty-state hint appears unless the
        // dialog is open.
        if (detail == null) {
            if (!deleteDialog) {
                drawEmptyState(graphics);
            }
            return;
        }
        if (deleteDialog) {
            return;
        }
        drawColumn(graphics, redX, Component.m_237110_("screen.cricketfight.red_count", detail.redTotal(), ArenaManagerService.MAX_FIGHTERS_PER_TEAM), RED,
                detail.red(), selectedRed, redScroll, mouseX, mouseY, partialTick);
        drawColumn(graphics, availableX, Component.m_237110_("screen.cricketfight.available_count", detail.available().size()), 0xFF333333,
                detail.available(), selectedAvailable, availableScroll, mouseX, mouseY, partialTick);
        drawColumn(graphics, blueX, Component.m_237110_("screen.cricketfight.blue_count", detail.blueTotal(), ArenaManagerService.MAX_FIGHTERS_PER_TEAM), BLUE,
                detail.blue(), selectedBlue, blueScroll, mouseX, mouseY, partialTick);

        // The state strip and the message share one slot at the bottom; while a message is
        // counting down the state is left out.
        if (messageTicks <= 0) {
            Component state = Component.m_237115_("state.cricketfight." + detail.state().serializedName());
            int background = switch (detail.state()) {
                case WAITING -> STATUS_WAITING;
                case RUNNING -> STATUS_RUNNING;
                case FINISHED -> STATUS_FINISHED;
            };
            drawBottomStatus(graphics, state, background);
        }
    }

    private void drawEmptyState(GuiGraphics graphics) {
        int centerX = panelX + panelWidth / 2;
        int centerY = panelY + 40 + (panelHeight - 40) / 2;
        int iconBoxSize = 48;
        int iconBoxX = centerX - iconBoxSize / 2;
        int iconBoxY = centerY - 66;
        RoundedUiRenderer.fillBorder(graphics, iconBoxX, iconBoxY, iconBoxSize, iconBoxSize, 7, 1,
                STATUS_WAITING, 0xFFB7B7B7);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(centerX - 16, iconBoxY + 8, 0.0F);
        graphics.m_280168_().m_85841_(2.0F, 2.0F, 1.0F);
        graphics.m_280480_(ModItems.ARENA_CONTROLLER.get().m_7968_(), 0, 0);
        graphics.m_280168_().m_85849_();

        Component title = Component.m_237115_("screen.cricketfight.no_arenas");
        RoundedUiRenderer.drawHeading(
                graphics, f_96547_, title, centerX, iconBoxY + iconBoxSize + 10, TEXT);

        Component status = Component.m_237115_("screen.cricketfight.empty_generate_hint");
        // The hint box is the text width plus 20, passed through Mth.m_14045_ with 120 and
        // panelWidth - 40.
        int statusWidth = Mth.m_14045_(f_96547_.m_92852_(status) + 20, 120, panelWidth - 40);
        int statusX = centerX - statusWidth / 2;
        int statusY = iconBoxY + iconBoxSize + 29;
        RoundedUiRenderer.fillBorder(
                graphics, statusX, statusY, statusWidth, 20, 5, 1, ROW_EMPTY, 0xFFE1E1E1);
        RoundedUiRenderer.drawCenteredNoShadow(
                graphics, f_96547_, status, centerX, statusY + 6, STATUS_WAITING);
    }

    private void drawColumn(GuiGraphics graphics, int x, Component heading, int headingColor,
                            List<ArenaManagerSnapshot.EntityView> entities, Set<UUID> selected, int scroll,
                            int mouseX, int mouseY, float partialTick) {
        RoundedUiRenderer.fillBorder(graphics, x - 2, contentY - 2, columnWidth + 4, contentHeight + 4, 5, 2, PANEL_BORDER, COLUMN_BG);
        RoundedUiRenderer.fillTop(graphics, x, contentY, columnWidth, 24, 4, headingColor);
        RoundedUiRenderer.drawHeading(graphics, f_96547_, heading, x + columnWidth / 2, contentY + 7, 0xFFFFFFFF);

        int listY = contentY + 26;
        // The clamp is applied again at draw time, so a list that shrank since the last scroll
        // still draws from a valid start.
        int maxScroll = Math.max(0, entities.size() - visibleRows);
        int start = Mth.m_14045_(scroll, 0, maxScroll);
        for (int row = 0; row < visibleRows; row++) {
            int y = listY + row * rowHeight;
            int index = start + row;
            if (index < entities.size()) {
                ArenaManagerSnapshot.EntityView entity = entities.get(index);
                drawEntityRow(graphics, x + 2, y, columnWidth - 4, rowHeight - 2, entity, selected.contains(entity.uuid()),
                        mouseX, mouseY, partialTick);
            } else {
                RoundedUiRenderer.fillBorder(graphics, x + 2, y, columnWidth - 4, rowHeight - 2, 3, 1,
                        0xFFAAAAAA, ROW_EMPTY);
                graphics.m_280637_(x + 5, y + 3, rowHeight - 8, rowHeight - 8, 0xFFBDBDBD);
            }
        }
    }

    private void drawEntityRow(GuiGraphics graphics, int x, int y, int rowWidth, int rowH,
                               ArenaManagerSnapshot.EntityView view, boolean selected, int mouseX, int mouseY,
                               float partialTick) {
        boolean hovered = isInside(mouseX, mouseY, x, y, rowWidth, rowH);
        int background = selected ? ROW_SELECTED : (hovered ? 0xFFF1F1F1 : ROW_BG);
        // Rows are drawn rowHeight - 2 tall, which leaves a 2-pixel gap between slots.
        RoundedUiRenderer.fillBorder(graphics, x, y, rowWidth, rowH, 3, 1, selected ? 0xFFFFFFFF : 0xFF8A8A8A, background);

        int portraitSize = rowH - 6;
        graphics.m_280509_(x + 3, y + 3, x + 3 + portraitSize, y + 3 + portraitSize, 0xFF4A4A4A);
        graphics.m_280637_(x + 3, y + 3, portraitSize, portraitSize, 0xFFB0B0B0);
        // A negative entityId means there is no client entity to preview; a positive id that
        // resolves to a non-living entity also gets no portrait, only the grey box.
        if (f_96541_ != null && f_96541_.f_91073_ != null && view.entityId() >= 0) {
            Entity entity = f_96541_.f_91073_.m_6815_(view.entityId());
            if (entity instanceof LivingEntity living) {
                EntityPreviewRenderer.renderFrontFacing(graphics, living, x + 4, y + 4, portraitSize - 2, portraitSize - 2, 24);
            }
        }

        int textX = x + portraitSize + 9;
        int maxTextWidth = Math.max(1, rowWidth - portraitSize - 12);
        String name = f_96547_.m_92834_(view.name().getString(), maxTextWidth);
        String fullHealth = Integer.toString(view.health());
        String heart = "♥";
        int heartGap = 2;
        int heartWidth = f_96547_.m_92895_(heart);
        // The health text gets the row width minus the heart and its 2-pixel gap, so the heart
        // stays on the same line as the number.
        int healthTextWidth = Math.max(1, maxTextWidth - heartWidth - heartGap);
        String health = f_96547_.m_92834_(fullHealth, healthTextWidth);
        // Vertically centres two lines plus a 2-pixel gap, never closer than 3 pixels to the row
        // top: with rowH 40 and f_92710_ at 9 the offset is (40 - 18 - 2) / 2 = 10.
        int textY = y + Math.max(3, (rowH - f_96547_.f_92710_ * 2 - 2) / 2);
        int healthY = textY + f_96547_.f_92710_ + 3;
        graphics.m_280056_(f_96547_, name, textX, textY, TEXT, false);
        graphics.m_280056_(f_96547_, health, textX, healthY, TEXT, false);
        int heartX = textX + f_96547_.m_92895_(health) + heartGap;
        // The heart is left out when the shortened health text leaves no room for it.
        if (heartX + heartWidth <= textX + maxTextWidth) {
            graphics.m_280056_(f_96547_, heart, heartX, healthY, 0xFFD11919, false);
        }

        // The full name, health and max-health tooltip appears only on hover and only when the
        // name or the full health number is wider than its space.
        if (hovered && (f_96547_.m_92852_(view.name()) > maxTextWidth
                || f_96547_.m_92895_(fullHealth) > healthTextWidth)) {
            graphics.m_280557_(f_96547_, Component.m_237110_(
                    "screen.cricketfight.mob_tooltip", view.name(), view.health(), view.maxHealth()), mouseX, mouseY);
        }
    }

    private void drawDeleteDialog(GuiGraphics graphics, ArenaManagerSnapshot.ArenaDetail detail) {
        int dialogWidth = Math.min(340, panelWidth - 60);
        int dialogX = panelX + (panelWidth - dialogWidth) / 2;
        int dialogY = panelY + (panelHeight - 120) / 2;
        drawModalSurface(graphics, dialogX, dialogY, dialogWidth, 120);
        RoundedUiRenderer.drawHeading(graphics, f_96547_, Component.m_237115_("screen.cricketfight.delete_title"),
                dialogX + dialogWidth / 2, dialogY + 18, ERROR);
        RoundedUiRenderer.drawCenteredNoShadow(graphics, f_96547_,
                Component.m_237110_("screen.cricketfight.delete_question", detail.displayName()),
                dialogX + dialogWidth / 2, dialogY + 45, TEXT);
    }

    private void drawModalSurface(GuiGraphics graphics, int x, int y, int w, int h) {
        // The dim overlay covers the whole panel, not only the dialog area.
        RoundedUiRenderer.fill(graphics, panelX, panelY, panelWidth, panelHeight, 6, 0x99000000);
        RoundedUiRenderer.fillBorder(graphics, x - 2, y - 2, w + 4, h + 4, 7, 2, PANEL_BORDER, PANEL_BG);
    }

    private void drawMessage(GuiGraphics graphics) {
        if (snapshot.message().getString().isEmpty() || messageTicks <= 0) {
            return;
        }
        // A message beginning with "!" gets the 0xFF8A2924 background and any other message
        // 0xFF286B37; the text, "!" included, is drawn unchanged.
        int background = snapshot.message().getString().startsWith("!") ? 0xFF8A2924 : 0xFF286B37;
        drawBottomStatus(graphics, snapshot.message(), background);
    }

    private void drawBottomStatus(GuiGraphics graphics, Component status, int background) {
        int statusWidth = Math.min(260, panelWidth - 36);
        int statusHeight = 16;
        int x = panelX + (panelWidth - statusWidth) / 2;
        int y = panelY + panelHeight - 20;
        RoundedUiRenderer.fillBorder(graphics, x - 1, y - 1, statusWidth + 2, statusHeight + 2, 5, 1,
                PANEL_BORDER, background);
        String text = f_96547_.m_92834_(status.getString(), statusWidth - 12);
        graphics.m_280056_(f_96547_, text, x + (statusWidth - f_96547_.m_92895_(text)) / 2, y + 4, 0xFFFFFFFF, false);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Widgets get the click first, so a press on a button never toggles a row behind it.
        if (super.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        // Only button 0 selects rows, and nothing is selectable while the dialog is open or no
        // detail exists.
        if (deleteDialog || snapshot.detail() == null || button != 0) {
            return false;
        }
        ArenaManagerSnapshot.ArenaDetail detail = snapshot.detail();
        UUID clicked = clickedEntity(detail.red(), redScroll, redX, mouseX, mouseY);
        if (clicked != null) {
            // Clicking a row toggles it and clears the other two columns, so selections never span
            // columns and each batch sends one team's set.
            toggleSelection(selectedRed, clicked);
            selectedAvailable.clear();
            selectedBlue.clear();
            m_232761_();
            return true;
        }
        clicked = clickedEntity(detail.available(), availableScroll, availableX, mouseX, mouseY);
        if (clicked != null) {
            selectedRed.clear();
            toggleSelection(selectedAvailable, clicked);
            selectedBlue.clear();
            m_232761_();
            return true;
        }
        clicked = clickedEntity(detail.blue(), blueScroll, blueX, mouseX, mouseY);
        if (clicked != null) {
            selectedRed.clear();
            selectedAvailable.clear();
            toggleSelection(selectedBlue, clicked);
            m_232761_();
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        ArenaManagerSnapshot.ArenaDetail detail = snapshot.detail();
        if (detail == null || deleteDialog) {
            return super.m_6050_(mouseX, mouseY, delta);
        }
        // Any positive delta moves one row towards the top of the list, and zero or negative moves
        // one row down.
        int direction = delta > 0.0 ? -1 : 1;
        if (isInside(mouseX, mouseY, redX, contentY, columnWidth, contentHeight)) {
            redScroll = clampScroll(redScroll + direction, detail.red().size());
            return true;
        }
        if (isInside(mouseX, mouseY, availableX, contentY, columnWidth, contentHeight)) {
            availableScroll = clampScroll(availableScroll + direction, detail.available().size());
            return true;
        }
        if (isInside(mouseX, mouseY, blueX, contentY, columnWidth, contentHeight)) {
            blueScroll = clampScroll(blueScroll + direction, detail.blue().size());
            return true;
        }
        // Scrolling outside the three columns falls through to the parent handler.
        return super.m_6050_(mouseX, mouseY, delta);
    }

    private UUID clickedEntity(List<ArenaManagerSnapshot.EntityView> entities, int scroll, int x,
                               double mouseX, double mouseY) {
        int listY = contentY + 26;
        // Hits are tested only over the visibleRows * rowHeight list area, so the heading and the
        // spare pixels below the last row select nothing.
        if (!isInside(mouseX, mouseY, x, listY, columnWidth, visibleRows * rowHeight)) {
            return null;
        }
        // Maps the cursor to a slot, then adds the clamped scroll start. With listY 100, rowHeight
        // 40 and mouseY 185, the row is 2; scrolled to 3, the index is 5. A click in the 2-pixel
        // gap below a row still counts as that row.
        int row = (int) ((mouseY - listY) / rowHeight);
        int index = Mth.m_14045_(scroll, 0, Math.max(0, entities.size() - visibleRows)) + row;
        // A click on a placeholder slot past the list end returns null, which the caller treats as
        // no hit.
        return index < entities.size() ? entities.get(index).uuid() : null;
    }

    private int clampScroll(int scroll, int size) {
        return Mth.m_14045_(scroll, 0, Math.max(0, size - visibleRows));
    }

    private void cycleArena() {
        if (snapshot.arenas().isEmpty()) {
            return;
        }
        // Arena names are compared ignoring case. With no match the index stays -1, so (current +
        // 1) % size picks the first arena; the last arena wraps back to index 0.
        int current = -1;
        for (int i = 0; i < snapshot.arenas().size(); i++) {
            if (snapshot.arenas().get(i).name().equalsIgnoreCase(snapshot.selectedArena())) {
                current = i;
                break;
            }
        }
        String next = snapshot.arenas().get((current + 1) % snapshot.arenas().size()).name();
        // The selections are cleared before switching because they belong to the old arena, and
        // the new arena name only travels in the REFRESH packet.
        clearSelections();
        ModNetworking.sendAction(new ArenaActionC2SPacket(ArenaActionC2SPacket.Action.REFRESH, next, List.of(), ""));
    }

    private Component arenaSelectorLabel() {
        // An empty selected name gets a fixed label. A name missing from the arena list falls back
        // to the raw name as literal text.
        if (snapshot.selectedArena().isEmpty()) {
            return Component.m_237115_("screen.cricketfight.no_arena_selected");
        }
        return snapshot.arenas().stream().filter(arena -> arena.name().equalsIgnoreCase(snapshot.selectedArena()))
                .map(ArenaManagerSnapshot.ArenaOverview::displayName)
                .findFirst()
                .orElseGet(() -> Component.m_237113_(snapshot.selectedArena()));
    }

    private void send(ArenaActionC2SPacket.Action action, String value) {
        // Single actions carry the selected arena and an empty UUID list; value is "" for every
        // call in this screen.
        ModNetworking.sendAction(new ArenaActionC2SPacket(action, snapshot.selectedArena(), List.of(), value));
    }

    private void sendBatch(ArenaActionC2SPacket.Action action, Set<UUID> entities) {
        // The set is copied into a list, so later changes to the selection do not affect the
        // packet.
        ModNetworking.sendAction(new ArenaActionC2SPacket(action, snapshot.selectedArena(),
                List.copyOf(entities), ""));
    }

    private void retainValidSelections() {
        ArenaManagerSnapshot.ArenaDetail detail = snapshot.detail();
        // With no detail every selection is dropped. Otherwise each set keeps only UUIDs still
        // present in its own column, and the scrolls are clamped to the new list sizes.
        if (detail == null) {
            clearSelections();
            return;
        }
        retainEntities(selectedRed, detail.red());
        retainEntities(selectedAvailable, detail.available());
        retainEntities(selectedBlue, detail.blue());
        redScroll = clampScroll(redScroll, detail.red().size());
        availableScroll = clampScroll(availableScroll, detail.available().size());
        blueScroll = clampScroll(blueScroll, detail.blue().size());
    }

    private static final class CloseButton extends Button {
        private CloseButton(int x, int y, OnPress onPress) {
            // A fixed 20 by 20 button whose label is the "×" sign.
            super(x, y, 20, 20, Component.m_237113_("×"), onPress, f_252438_);
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // Border and fill depend on m_198029_(), and the symbol is drawn grey whenever
            // f_93623_ is false.
            boolean highlighted = m_198029_();
            int border = highlighted ? 0xFFE0645B : TEXT;
            int background = highlighted ? 0xFFA93630 : 0xFF3B3B3B;
            RoundedUiRenderer.fillBorder(graphics, m_252754_(), m_252907_(), f_93618_, f_93619_, 5, 1, border, background);
            Font buttonFont = Minecraft.m_91087_().f_91062_;
            String symbol = m_6035_().getString();
            int textX = m_252754_() + (f_93618_ - buttonFont.m_92895_(symbol)) / 2;
            // The extra 2 pixels push the symbol slightly below the exact centre.
            int textY = m_252907_() + (f_93619_ - buttonFont.f_92710_) / 2 + 2;
            graphics.m_280056_(buttonFont, symbol, textX, textY,
                    f_93623_ ? 0xFFFFFFFF : 0xFF9A9A9A, false);
        }
    }

    private static final class EffectButton extends Button {
        private EffectButton(int x, int y, int width, OnPress onPress) {
            // The label is the Component from m_237119_(); the button draws only an item icon.
            super(x, y, width, 24, Component.m_237119_(), onPress, f_252438_);
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            int border = m_198029_() ? 0xFFFFFFFF : TEXT;
            int background = f_93623_ ? (m_198029_() ? 0xFF777777 : 0xFF5B5B5B) : 0xFF494949;
            RoundedUiRenderer.fillBorder(graphics, m_252754_(), m_252907_(), f_93618_, f_93619_, 4, 1, border, background);
            // The icon is centred horizontally as a 16-pixel item and placed 4 pixels from the top
            // of the 24-pixel button.
            graphics.m_280480_(Items.f_42589_.m_7968_(), m_252754_() + (f_93618_ - 16) / 2, m_252907_() + 4);
        }
    }

    private static void toggleSelection(Set<UUID> selected, UUID uuid) {
        // remove returns false when the UUID was absent, and only then is it added, so one call
        // flips membership.
        if (!selected.remove(uuid)) {
            selected.add(uuid);
        }
    }

    private static void retainEntities(Set<UUID> selected, List<ArenaManagerSnapshot.EntityView> entities) {
        // Each UUID is kept only if some view in the list has the same uuid, a linear scan for
        // each selected entry.
        selected.removeIf(uuid -> entities.stream().noneMatch(entity -> entity.uuid().equals(uuid)));
    }

    private void clearSelections() {
        selectedRed.clear();
        selectedAvailable.clear();
        selectedBlue.clear();
    }

    private boolean hasSelection() {
        return !selectedRed.isEmpty() || !selectedAvailable.isEmpty() || !selectedBlue.isEmpty();
    }

    /**
     * Joins the sets in red, available, blue order; the LinkedHashSet drops duplicates and keeps
     * that order in the returned list.
     */
    private List<UUID> allSelectedEntities() {
        LinkedHashSet<UUID> selected = new LinkedHashSet<>();
        selected.addAll(selectedRed);
        selected.addAll(selectedAvailable);
        selected.addAll(selectedBlue);
        return List.copyOf(selected);
    }

    private static boolean isInside(double mouseX, double mouseY, int x, int y, int w, int h) {
        // Left and top edges count as inside and right and bottom edges do not, so adjacent areas
        // never both match.
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
