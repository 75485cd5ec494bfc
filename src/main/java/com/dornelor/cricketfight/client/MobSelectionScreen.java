/*
 * Shows a searchable, scrollable list of mob catalog entries, previews the chosen mob as a live
 * entity and sends a request to spawn a batch of it into the snapshot's selected arena. The
 * constructor sorts the catalog once. Each search edit runs filterEntries, which rebuilds the
 * filtered list. Drawing, clicking and scrolling all index that list through the shared scroll
 * offset. Selection changes go through updatePreviewEntity so the preview follows selectedType.
 * Each tick animates the preview and counts down how long a server message stays visible.
 * Snapshots passed to updateSnapshot are also given to the parent screen, which this screen
 * switches back to when closed.
 */
package com.dornelor.cricketfight.client;

import com.dornelor.cricketfight.network.ArenaManagerSnapshot;
import com.dornelor.cricketfight.network.MobCatalogS2CPacket;
import com.dornelor.cricketfight.network.ModNetworking;
import com.dornelor.cricketfight.network.SpawnArenaMobC2SPacket;
import com.dornelor.cricketfight.service.ArenaManagerService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public final class MobSelectionScreen extends Screen {
    private static final int PANEL_BG = 0xFFC6C6C6;
    private static final int PANEL_BORDER = 0xFF1B1B1B;
    private static final int LIST_BG = 0xFF555555;
    private static final int ROW_BG = 0xFFE2E2E2;
    private static final int ROW_HOVER = 0xFFF1F1F1;
    private static final int ROW_SELECTED = 0xFFAFC9F5;
    private static final int TEXT = 0xFF202020;
    private static final int LIST_ROW_HEIGHT = 20;

    /**
     * Screen that receives snapshot updates and that closing switches back to.
     */
    private final ArenaManagementScreen parent;
    /**
     * Entries sorted case-insensitively by display name, built with Stream.toList and so
     * unmodifiable. Searches filter this list and never reorder it.
     */
    private final List<MobCatalogS2CPacket.Entry> catalog;
    /**
     * Current search result in catalog order. It is the only list that rows, clicks, scrolling and
     * selectedEntry read.
     */
    private final List<MobCatalogS2CPacket.Entry> filtered = new ArrayList<>();
    private ArenaManagerSnapshot snapshot;
    private EditBox searchBox;
    private ResourceLocation selectedType;
    private MobCatalogS2CPacket.Entry hoveredEntry;
    private LivingEntity previewEntity;
    /**
     * Index of the first visible row. Readers keep it between 0 and filtered.size() - visibleRows,
     * so a stale value after a search is harmless.
     */
    private int scroll;
    private int spawnCount = 1;
    /**
     * Ticks left to show the snapshot message in place of the entity id. Set to 80 for a non-empty
     * message and to 0 otherwise.
     */
    private int messageTicks;
    private int previewAnimationTicks;

    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private int listX;
    private int listY;
    private int listWidth;
    private int listHeight;
    private int visibleRows;
    private int previewX;
    private int previewWidth;

    public MobSelectionScreen(ArenaManagementScreen parent, List<MobCatalogS2CPacket.Entry> entries) {
        super(Component.m_237115_("screen.cricketfight.mob_catalog_title"));
        this.parent = parent;
        this.catalog = entries.stream()
                .sorted(Comparator.comparing(entry -> entry.name().getString(), String.CASE_INSENSITIVE_ORDER))
                .toList();
        this.snapshot = parent.snapshot();
        // Fills the filtered list and picks the first entry before any layout has been built.
        filterEntries("");
    }

    public void updateSnapshot(ArenaManagerSnapshot snapshot) {
        this.snapshot = snapshot;
        parent.updateSnapshot(snapshot);
        // An empty message clears any message still showing instead of letting it finish its
        // countdown.
        messageTicks = snapshot.message().getString().isEmpty() ? 0 : 80;
    }

    @Override
    protected void m_7856_() {
        // Panel size is 90% of the screen, kept between 300x210 and 620x400, yet never closer than
        // 6 px to each screen edge. On an 854x480 screen: width min(842, min(620, 768)) = 620 and
        // height min(468, min(400, 432)) = 400.
        panelWidth = Math.min(f_96543_ - 12, Math.min(620, Math.max(300, (int) (f_96543_ * 0.90F))));
        panelHeight = Math.min(f_96544_ - 12, Math.min(400, Math.max(210, (int) (f_96544_ * 0.90F))));
        panelX = (f_96543_ - panelWidth) / 2;
        panelY = (f_96544_ - panelHeight) / 2;
        listX = panelX + 16;
        listY = panelY + 62;
        // The list takes three fifths of the panel, at least 150 px, and always leaves 110 px for
        // the preview column. At 620 wide that gives 372, so listHeight is 284, visibleRows is 14
        // and previewWidth is 620 - 16 - 16 - 372 - 12 = 204.
        listWidth = Mth.m_14045_(panelWidth * 3 / 5, 150, panelWidth - 110);
        listHeight = panelHeight - 116;
        visibleRows = Math.max(1, listHeight / LIST_ROW_HEIGHT);
        previewX = listX + listWidth + 12;
        previewWidth = panelX + panelWidth - 16 - previewX;

        searchBox = new EditBox(
                f_96547_,
                listX,
                panelY + 34,
                panelWidth - 32,
                20,
                searchBox,
                Component.m_237115_("screen.cricketfight.mob_search")
        );
        searchBox.m_257771_(Component.m_237115_("screen.cricketfight.mob_search_hint"));
        searchBox.m_94151_(this::filterEntries);
        m_142416_(searchBox);

        int bottomY = panelY + panelHeight - 40;
        m_142416_(Button.m_253074_(RoundedUiRenderer.readable(Component.m_237115_("gui.back")), button -> m_7379_())
                .m_252987_(listX, bottomY, 64, 22)
                .m_253136_());
        int controlsRight = panelX + panelWidth - 16;
        Button spawn = m_142416_(Button.m_253074_(RoundedUiRenderer.readable(Component.m_237115_("screen.cricketfight.spawn_mob")), button -> spawnSelected())
                .m_252987_(controlsRight - 88, bottomY, 88, 22)
                .m_253136_());
        // Enabled from whether a type is selected at the moment the layout is built.
        spawn.f_93623_ = selectedType != null;
        // The "+" and "-" buttons keep spawnCount between 1 and
        // ArenaManagerService.MAX_SPAWN_BATCH.
        m_142416_(Button.m_253074_(Component.m_237113_("+"), button -> spawnCount = Math.min(ArenaManagerService.MAX_SPAWN_BATCH, spawnCount + 1))
                .m_252987_(controlsRight - 114, bottomY, 20, 22)
                .m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("-"), button -> spawnCount = Math.max(1, spawnCount - 1))
                .m_252987_(controlsRight - 166, bottomY, 20, 22)
                .m_253136_());
        m_264313_(searchBox);
        // If no preview exists yet, for example because the world checks in updatePreviewEntity
        // failed when the constructor ran, the preview is built now.
        if (previewEntity == null) {
            updatePreviewEntity();
        }
    }

    private void filterEntries(String query) {
        // Matching is case-insensitive on the trimmed query, against either the display name or
        // the entity id text. For example, " Zom " becomes "zom". An empty needle keeps every
        // entry.
        String needle = query.trim().toLowerCase(Locale.ROOT);
        filtered.clear();
        catalog.stream()
                .filter(entry -> needle.isEmpty()
                || entry.name().getString().toLowerCase(Locale.ROOT).contains(needle)
                || entry.entityType().toString().toLowerCase(Locale.ROOT).contains(needle))
                .forEach(filtered::add);
        // A new result always starts at the top.
        scroll = 0;
        // The selection survives a search while its type is still listed. Otherwise it moves to
        // the first match, or to null when nothing matches, and only then is the preview rebuilt.
        if (selectedType == null || filtered.stream().noneMatch(entry -> entry.entityType().equals(selectedType))) {
            selectedType = filtered.isEmpty() ? null : filtered.get(0).entityType();
            updatePreviewEntity();
        }
    }

    private void updatePreviewEntity() {
        // The old preview is passed to m_146870_ and cleared before a replacement is made, so only
        // one instance is held.
        if (previewEntity != null) {
            previewEntity.m_146870_();
            previewEntity = null;
        }
        previewAnimationTicks = 0;
        // Without a selected type or a client level there is nothing to build, so previewEntity
        // stays null and drawPreview shows the unavailable text.
        if (selectedType == null || f_96541_ == null || f_96541_.f_91073_ == null) {
            return;
        }
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(selectedType);
        if (type == null) {
            return;
        }
        try {
            // A wither gets the subclass below so its heads are drawn facing the viewer. Every
            // other type is built through its EntityType.
            Entity entity = type == EntityType.f_20496_
                    ? new FrontFacingWitherPreview(f_96541_.f_91073_)
                    : type.m_20615_(f_96541_.f_91073_);
            // Only living entities can be shown. Any other entity that was created is passed to
            // m_146870_ right away.
            if (entity instanceof LivingEntity living) {
                // The counters are reset so the walk animation starts from zero for each new
                // preview.
                living.f_19797_ = 0;
                living.f_267362_.m_267771_(0.0F);
                previewEntity = living;
            } else if (entity != null) {
                entity.m_146870_();
            }
        } catch (RuntimeException ignored) {
            previewEntity = null;
        }
    }

    private void spawnSelected() {
        if (selectedType == null) {
            return;
        }
        // The arena comes from the most recent snapshot, so a snapshot pushed later changes which
        // arena the next spawn targets.
        ModNetworking.spawnArenaMobs(new SpawnArenaMobC2SPacket(snapshot.selectedArena(), selectedType, spawnCount));
    }

    @Override
    public void m_86600_() {
        searchBox.m_94120_();
        animatePreviewEntity();
        if (messageTicks > 0) {
            messageTicks--;
        }
    }

    // Keeps the preview entity in a gentle walking pose.
    private void animatePreviewEntity() {
        if (previewEntity == null) {
            return;
        }
        previewAnimationTicks++;
        previewEntity.f_19797_++;
        // The growing tick count drives the Mth.m_14031_ term, so the walk speed drifts a little
        // around 0.28 instead of staying fixed.
        float idleWalkSpeed = 0.28F + Mth.m_14031_(previewAnimationTicks * 0.16F) * 0.04F;
        previewEntity.f_267362_.m_267566_(idleWalkSpeed, 0.25F);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(guiGraphics);
        RoundedUiRenderer.fillBorder(guiGraphics, panelX - 2, panelY - 2, panelWidth + 4, panelHeight + 4, 8, 2, PANEL_BORDER, PANEL_BG);
        RoundedUiRenderer.drawHeading(guiGraphics, f_96547_, f_96539_, panelX + panelWidth / 2, panelY + 13, TEXT);
        drawCatalog(guiGraphics, mouseX, mouseY);
        drawPreview(guiGraphics);

        // The count box is centred 146 px left of the panel's right edge. That places it between
        // the "-" button, at 182 to 162 px from the edge, and the "+" button, at 130 to 110 px.
        int countCenterX = panelX + panelWidth - 146;
        int countBoxY = panelY + panelHeight - 38;
        RoundedUiRenderer.fillBorder(guiGraphics, countCenterX - 14, countBoxY, 28, 18, 3, 1, PANEL_BORDER, 0xFF404040);
        RoundedUiRenderer.drawHeading(guiGraphics, f_96547_, Component.m_237113_(Integer.toString(spawnCount)), countCenterX, countBoxY + 4, 0xFFFFFFFF);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        // The tooltip is drawn after the widgets so it sits on top of them. hoveredEntry is
        // refreshed by drawCatalog earlier in this same frame.
        if (hoveredEntry != null) {
            guiGraphics.m_280557_(f_96547_, Component.m_237110_("screen.cricketfight.mob_entry_tooltip", hoveredEntry.name(), hoveredEntry.entityType()), mouseX, mouseY);
        }
    }

    private void drawCatalog(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        RoundedUiRenderer.fillBorder(guiGraphics, listX - 2, listY - 2, listWidth + 4, listHeight + 4, 5, 2, PANEL_BORDER, LIST_BG);
        if (filtered.isEmpty()) {
            hoveredEntry = null;
            RoundedUiRenderer.drawCenteredNoShadow(guiGraphics, f_96547_, Component.m_237115_("screen.cricketfight.no_mobs_found"), listX + listWidth / 2, listY + listHeight / 2 - 4, 0xFFFFFFFF);
            return;
        }
        // The start index is bounded here as well, so a scroll value left over from a longer list
        // still fills the rows. For example, 30 entries and 14 rows allow starts 0 to 16.
        int maxScroll = Math.max(0, filtered.size() - visibleRows);
        int start = Mth.m_14045_(scroll, 0, maxScroll);
        hoveredEntry = null;
        for (int row = 0; row < visibleRows; row++) {
            int index = start + row;
            int y = listY + row * LIST_ROW_HEIGHT;
            if (index >= filtered.size()) {
                break;
            }
            MobCatalogS2CPacket.Entry entry = filtered.get(index);
            boolean selected = entry.entityType().equals(selectedType);
            // The hover area is one pixel shorter than the row, which leaves a gap line between
            // rows. The selected colour wins over the hover colour.
            boolean hovered = isInside(mouseX, mouseY, listX, y, listWidth, LIST_ROW_HEIGHT - 1);
            RoundedUiRenderer.fill(guiGraphics, listX + 1, y + 1, listWidth - 2, LIST_ROW_HEIGHT - 2, 3, selected ? ROW_SELECTED : (hovered ? ROW_HOVER : ROW_BG));
            String name = f_96547_.m_92834_(entry.name().getString(), listWidth - 12);
            guiGraphics.m_280056_(f_96547_, name, listX + 6, y + 6, TEXT, false);
            if (hovered) {
                hoveredEntry = entry;
            }
        }
    }

    private void drawPreview(GuiGraphics guiGraphics) {
        // The preview is a square no smaller than 32 px, capped by the column width and by
        // listHeight - 44 so the info box fits below it. With a 204 px column and a 284 px list it
        // is 204 px.
        int previewSize = Math.max(32, Math.min(previewWidth, listHeight - 44));
        int x = previewX + (previewWidth - previewSize) / 2;
        int y = listY;
        RoundedUiRenderer.fillBorder(guiGraphics, x - 2, y - 2, previewSize + 4, previewSize + 4, 6, 2, PANEL_BORDER, 0xFF4A4A4A);
        if (previewEntity != null) {
            EntityPreviewRenderer.renderFrontFacing(guiGraphics, previewEntity, x + 4, y + 4, previewSize - 8, previewSize - 8, 60);
        } else {
            RoundedUiRenderer.drawCenteredNoShadow(guiGraphics, f_96547_, Component.m_237115_("screen.cricketfight.preview_unavailable"), x + previewSize / 2, y + previewSize / 2 - 4, 0xFFFFFFFF);
        }

        MobCatalogS2CPacket.Entry selected = selectedEntry();
        int infoY = y + previewSize + 6;
        RoundedUiRenderer.fillBorder(guiGraphics, previewX, infoY, previewWidth, 32, 5, 1, 0xFF707070, 0xFF3A3A3A);
        if (selected != null) {
            String name = f_96547_.m_92834_(selected.name().getString(), previewWidth - 8);
            int centerX = previewX + previewWidth / 2;
            RoundedUiRenderer.drawCenteredNoShadow(guiGraphics, f_96547_, Component.m_237113_(name), centerX, infoY + 5, 0xFFFFFFFF);
            final String detail;
            final int detailColor;
            // A recent server message replaces the entity id; a leading "!" marks it as an error.
            if (messageTicks > 0 && !snapshot.message().getString().isEmpty()) {
                detail = snapshot.message().getString();
                detailColor = detail.startsWith("!") ? 0xFFFF7770 : 0xFF78D589;
            } else {
                detail = selected.entityType().toString();
                detailColor = 0xFFC0C0C0;
            }
            // Both text lines are cut to previewWidth - 8 so they stay inside the info box.
            String trimmed = f_96547_.m_92834_(detail, previewWidth - 8);
            RoundedUiRenderer.drawCenteredNoShadow(guiGraphics, f_96547_, Component.m_237113_(trimmed), centerX, infoY + 18, detailColor);
        }
    }

    /**
     * Looks only in the filtered list. filterEntries keeps selectedType inside that list, or null
     * when the list is empty.
     */
    private MobCatalogS2CPacket.Entry selectedEntry() {
        return filtered.stream()
                .filter(entry -> entry.entityType().equals(selectedType))
                .findFirst()
                .orElse(null);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Widgets such as the buttons and the search box get the click first.
        if (super.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        if (button == 0 && isInside(mouseX, mouseY, listX, listY, listWidth, visibleRows * LIST_ROW_HEIGHT)) {
            // Row from the vertical offset: mouseY = listY + 45 gives row 2, which is then added
            // to the same bounded start index used for drawing. A click on an empty row below the
            // last entry is not consumed.
            int row = (int) ((mouseY - listY) / LIST_ROW_HEIGHT);
            int index = Mth.m_14045_(scroll, 0, Math.max(0, filtered.size() - visibleRows)) + row;
            if (index >= filtered.size()) {
                return false;
            }
            selectedType = filtered.get(index).entityType();
            updatePreviewEntity();
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (isInside(mouseX, mouseY, listX, listY, listWidth, listHeight)) {
            // A positive delta moves one row toward the top, and any other value moves one row
            // down.
            int direction = delta > 0 ? -1 : 1;
            scroll = Mth.m_14045_(scroll + direction, 0, Math.max(0, filtered.size() - visibleRows));
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    private static boolean isInside(double mouseX, double mouseY, int x, int y, int w, int h) {
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    @Override
    public void m_7379_() {
        // The preview is passed to m_146870_ before the parent screen is shown. The back button
        // also comes through here.
        if (previewEntity != null) {
            previewEntity.m_146870_();
        }
        Minecraft.m_91087_().m_91152_(parent);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    // Wither whose heads always face the viewer in the preview.
    private static final class FrontFacingWitherPreview extends WitherBoss {
        private FrontFacingWitherPreview(Level level) {
            super(EntityType.f_20496_, level);
        }

        /**
         * Returns 180 for every head index, whatever value is passed in.
         */
        @Override
        public float m_31446_(int head) {
            return 180.0F;
        }

        @Override
        public float m_31480_(int head) {
            return 0.0F;
        }
    }
}
