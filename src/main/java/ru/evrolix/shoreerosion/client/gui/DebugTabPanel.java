/*
 * Builds and draws the debug tab: boolean toggles for the debug settings, a numeric field for
 * chunk top Y, and a client-only local debug switch saved through ClientConfigState rather than
 * the edit session. initialize places rows 20 apart with 40 between groups, and draw puts each
 * label 5 below its row's y, so the two methods must change together. Setting buttons toggle the
 * draft and ask the screen to rebuild. capture copies the top Y text field into the draft.
 */
package ru.evrolix.shoreerosion.client.gui;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.resources.I18n;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import ru.evrolix.shoreerosion.client.debug.ClientConfigState;
import ru.evrolix.shoreerosion.config.ErosionSettings;
import ru.evrolix.shoreerosion.config.RuleDefinition;

/** Debug and HUD settings presented as Forge-style rows. */
final class DebugTabPanel extends ConfigTabPanel {
    private static final Logger LOGGER = LogManager.getLogger("shoreerosion");
    /**
     * The last row starts at 262 and is 20 high; this must grow when rows are added or the final
     * rows cannot be scrolled into view.
     */
    private static final int CONTENT_HEIGHT = 282;
    /**
     * These ids lie outside the 3000–3008 setting toggles, and 5200 and 5201 are past the
     * ConfigSetting undo and reset ranges, so those lookups return null for them.
     */
    private static final int LOCAL_DEBUG_VALUE_ID = 3010;
    private static final int LOCAL_DEBUG_UNDO_ID = 5200;
    private static final int LOCAL_DEBUG_RESET_ID = 5201;
    /**
     * The settings this tab owns; hasChanges, isDefault and restore iterate over exactly these,
     * and the local switch is not among them.
     */
    private static final ConfigSetting[] SETTINGS = {
        ConfigSetting.DEBUG_ENABLED, ConfigSetting.TIMER_OUTLINES, ConfigSetting.READY_OUTLINES,
        ConfigSetting.QUEUE_COUNTS, ConfigSetting.CHUNK_COUNTS, ConfigSetting.BLOCK_HUD,
        ConfigSetting.CHUNK_OUTLINES, ConfigSetting.CHUNK_HUD, ConfigSetting.CHUNK_TOP_Y, ConfigSetting.FAR_PLANE
    };

    /**
     * Read once when the panel is created; undo returns the local switch to this value.
     */
    private final boolean baselineLocalDebugEnabled = ClientConfigState.isLocalDebugEnabled();
    private boolean localDebugEnabled = baselineLocalDebugEnabled;
    /**
     * Stays null when the top Y row is scrolled out of view, since the field is then not created.
     */
    private GuiTextField topYField;

    DebugTabPanel(GuiShoreErosion screen, ConfigEditSession edit) { super(screen, edit); }

    @Override
    ConfigTabKind kind() { return ConfigTabKind.DEBUG; }

    @Override
    void initialize() {
        // Clamps first, because the content or layout may have shrunk since the scroll was last
        // set.
        clampScroll();
        ForgeRowLayout row = rowLayout();
        int y = 2;
        screen.addDebugField(3000, ConfigSetting.DEBUG_ENABLED, y, scroll(), edit.settings().getBoolean(ConfigSetting.DEBUG_ENABLED), row,
            "shoreerosion.gui.debug.server_allowed", "shoreerosion.gui.debug.server_allowed.tooltip");
        y += 20;
        int valueY = screen.addBooleanField(LOCAL_DEBUG_VALUE_ID, y, scroll(), localDebugEnabled, row,
            "shoreerosion.gui.debug.local_enabled", "shoreerosion.gui.debug.local_enabled.tooltip",
            screen.defaultDetail(Boolean.FALSE));
        // Undo and reset buttons are added only when the returned y is non-negative.
        if (valueY >= 0) screen.addActionButtons(LOCAL_DEBUG_UNDO_ID, LOCAL_DEBUG_RESET_ID, row.undoX, valueY);
        // The extra 20 leaves the gap where draw puts the HUD section header, at 47.
        y += 40;

        screen.addDebugField(3007, ConfigSetting.QUEUE_COUNTS, y, scroll(), edit.settings().getBoolean(ConfigSetting.QUEUE_COUNTS), row,
            "shoreerosion.gui.debug.queue_counts", "shoreerosion.gui.debug.queue_counts.tooltip");
        y += 20;
        screen.addDebugField(3008, ConfigSetting.CHUNK_COUNTS, y, scroll(), edit.settings().getBoolean(ConfigSetting.CHUNK_COUNTS), row,
            "shoreerosion.gui.debug.chunk_counts", "shoreerosion.gui.debug.chunk_counts.tooltip");
        y += 20;
        screen.addDebugField(3005, ConfigSetting.CHUNK_HUD, y, scroll(), edit.settings().getBoolean(ConfigSetting.CHUNK_HUD), row,
            "shoreerosion.gui.debug.chunk_hud", "shoreerosion.gui.debug.chunk_hud.tooltip");
        y += 20;
        screen.addDebugField(3003, ConfigSetting.BLOCK_HUD, y, scroll(), edit.settings().getBoolean(ConfigSetting.BLOCK_HUD), row,
            "shoreerosion.gui.debug.block_hud", "shoreerosion.gui.debug.block_hud.tooltip");
        y += 40;
        screen.addDebugField(3001, ConfigSetting.TIMER_OUTLINES, y, scroll(), edit.settings().getBoolean(ConfigSetting.TIMER_OUTLINES), row,
            "shoreerosion.gui.debug.timer_queue", "shoreerosion.gui.debug.timer_queue.tooltip");
        y += 20;
        screen.addDebugField(3002, ConfigSetting.READY_OUTLINES, y, scroll(), edit.settings().getBoolean(ConfigSetting.READY_OUTLINES), row,
            "shoreerosion.gui.debug.ready_queue", "shoreerosion.gui.debug.ready_queue.tooltip");
        y += 20;
        screen.addDebugField(3004, ConfigSetting.CHUNK_OUTLINES, y, scroll(), edit.settings().getBoolean(ConfigSetting.CHUNK_OUTLINES), row,
            "shoreerosion.gui.debug.chunk_outlines", "shoreerosion.gui.debug.chunk_outlines.tooltip");
        y += 40;

        // The text field sits 1 pixel below its row, unlike the toggle rows.
        int topValueY = screen.contentY(y + 1, scroll());
        topYField = null;
        if (screen.isWidgetVisible(topValueY, screen.fieldHeight())) {
            topYField = screen.addNumericField(4300, row.controlX + 2, topValueY, row.controlWidth - 4,
                edit.settings().getInt(ConfigSetting.CHUNK_TOP_Y),
                ErosionSettings.MIN_DEBUG_CHUNK_BORDER_TOP_Y, ErosionSettings.MAX_DEBUG_CHUNK_BORDER_TOP_Y);
            screen.addSettingButtons(ConfigSetting.CHUNK_TOP_Y, row.undoX, screen.contentY(y, scroll()));
            screen.addForgeEntryTooltip(row, screen.contentY(y, scroll()), "shoreerosion.gui.debug.top_y",
                "shoreerosion.gui.debug.top_y.tooltip", screen.numericDefaultDetail(
                        ErosionSettings.MIN_DEBUG_CHUNK_BORDER_TOP_Y, ErosionSettings.MAX_DEBUG_CHUNK_BORDER_TOP_Y,
                        ErosionSettings.DEFAULT_DEBUG_CHUNK_BORDER_TOP_Y));
        }
        // y advances even when the field was skipped, so the far plane row keeps its place.
        y += 20;
        screen.addDebugField(3006, ConfigSetting.FAR_PLANE, y, scroll(), edit.settings().getBoolean(ConfigSetting.FAR_PLANE), row,
            "shoreerosion.gui.debug.far_plane", "shoreerosion.gui.debug.far_plane.tooltip");
    }

    @Override
    void draw() {
        // Each label y is its row's y from initialize plus 5, and section headers fill the
        // 20-pixel gaps; for example, the top Y row at 242 gets its label at 247.
        ForgeRowLayout row = rowLayout();
        int x = row.labelX;
        screen.drawSettingRowLabel("shoreerosion.gui.debug.server_allowed", x, 7, scroll(), screen.textColor(), row);
        // The local value is a client preference, not a server setting.
        screen.drawSettingRowLabel("shoreerosion.gui.debug.local_enabled", x, 27, scroll(), screen.textColor(), row);

        screen.drawScrollableLabel(I18n.func_135052_a("shoreerosion.gui.debug.hud"), x, 47, scroll(), screen.sectionColor());
        screen.drawSettingRowLabel("shoreerosion.gui.debug.queue_counts", x, 67, scroll(), screen.textColor(), row);
        screen.drawSettingRowLabel("shoreerosion.gui.debug.chunk_counts", x, 87, scroll(), screen.textColor(), row);
        screen.drawSettingRowLabel("shoreerosion.gui.debug.chunk_hud", x, 107, scroll(), screen.textColor(), row);
        screen.drawSettingRowLabel("shoreerosion.gui.debug.block_hud", x, 127, scroll(), screen.textColor(), row);

        screen.drawScrollableLabel(I18n.func_135052_a("shoreerosion.gui.debug.outlines"), x, 147, scroll(), screen.sectionColor());
        screen.drawSettingRowLabel("shoreerosion.gui.debug.timer_queue", x, 167, scroll(), screen.textColor(), row);
        screen.drawSettingRowLabel("shoreerosion.gui.debug.ready_queue", x, 187, scroll(), screen.textColor(), row);
        screen.drawSettingRowLabel("shoreerosion.gui.debug.chunk_outlines", x, 207, scroll(), screen.textColor(), row);

        screen.drawScrollableLabel(I18n.func_135052_a("shoreerosion.gui.debug.other"), x, 227, scroll(), screen.sectionColor());
        screen.drawSettingRowLabel("shoreerosion.gui.debug.top_y", x, 247, scroll(), screen.textColor(), row);
        screen.drawSettingRowLabel("shoreerosion.gui.debug.far_plane", x, 267, scroll(), screen.textColor(), row);
    }

    @Override
    void capture() {
        int top = edit.settings().getInt(ConfigSetting.CHUNK_TOP_Y);
        // The current draft value is given to parseLong as its fallback, and the long result is
        // cast to int.
        edit.settings().setInt(ConfigSetting.CHUNK_TOP_Y, (int) GuiShoreErosion.parseLong(topYField, top));
    }

    @Override
    boolean handleButton(GuiButton button) {
        // The value button flips the switch, undo restores the baseline, and the reset id, the one
        // remaining local id, sets it to false, matching the default shown on the row. Example:
        // baseline true, flipped to false, then undo gives true.
        if (isLocalControlButton(button.field_146127_k)) {
            // The local preference is saved directly rather than through the config document.
            boolean desired = button.field_146127_k == LOCAL_DEBUG_VALUE_ID ? !localDebugEnabled
                : button.field_146127_k == LOCAL_DEBUG_UNDO_ID ? baselineLocalDebugEnabled : false;
            saveLocalDebugPreference(desired);
            // A rebuild is requested even when the preference did not change, so the buttons are
            // redrawn either way.
            screen.requestRebuild();
            return true;
        }
        ConfigSetting setting = settingForButton(button.field_146127_k);
        // Ids this tab does not own return false so the screen can handle them elsewhere.
        if (setting == null) return false;
        edit.settings().toggle(setting);
        screen.requestRebuild();
        return true;
    }

    @Override
    int contentHeight() { return CONTENT_HEIGHT; }

    @Override
    int scrollBarX() { return rowLayout().scrollBarX; }

    @Override
    boolean isLocalControlButton(int id) {
        return id == LOCAL_DEBUG_VALUE_ID || id == LOCAL_DEBUG_UNDO_ID || id == LOCAL_DEBUG_RESET_ID;
    }

    @Override
    void updateLocalControlStates(boolean active) {
        GuiButton value = screen.findButton(LOCAL_DEBUG_VALUE_ID);
        GuiButton undo = screen.findButton(LOCAL_DEBUG_UNDO_ID);
        GuiButton reset = screen.findButton(LOCAL_DEBUG_RESET_ID);
        if (value != null) value.field_146124_l = active;
        // Undo is enabled only when the switch differs from its baseline, and reset only while it
        // is on, because reset's target is off.
        if (undo != null) undo.field_146124_l = active && localDebugEnabled != baselineLocalDebugEnabled;
        if (reset != null) reset.field_146124_l = active && localDebugEnabled;
    }

    /**
     * The local switch is not in SETTINGS, so it never counts as a change or as not default here.
     */
    @Override
    boolean hasChanges() { return edit.anySettingChanged(SETTINGS); }

    @Override
    boolean isDefault() { return edit.allSettingsDefault(SETTINGS); }

    @Override
    void restore(ErosionSettings settings, List<RuleDefinition> rules) {
        // The rules argument is ignored, and the local switch is left as it is.
        for (ConfigSetting setting : SETTINGS) edit.restoreSetting(setting, settings);
    }

    private static ConfigSetting settingForButton(int id) {
        // These cases must match the ids passed to addDebugField in initialize; CHUNK_TOP_Y has no
        // toggle id.
        switch (id) {
            case 3000: return ConfigSetting.DEBUG_ENABLED;
            case 3001: return ConfigSetting.TIMER_OUTLINES;
            case 3002: return ConfigSetting.READY_OUTLINES;
            case 3003: return ConfigSetting.BLOCK_HUD;
            case 3004: return ConfigSetting.CHUNK_OUTLINES;
            case 3005: return ConfigSetting.CHUNK_HUD;
            case 3006: return ConfigSetting.FAR_PLANE;
            case 3007: return ConfigSetting.QUEUE_COUNTS;
            case 3008: return ConfigSetting.CHUNK_COUNTS;
            default: return null;
        }
    }

    private ForgeRowLayout rowLayout() {
        return screen.forgeRowLayoutKeys(ForgeConfigLabelKeys.DEBUG);
    }

    private void saveLocalDebugPreference(boolean desired) {
        // Nothing is written when the value is unchanged.
        if (desired == localDebugEnabled) return;
        try {
            ClientConfigState.setLocalDebugEnabled(desired);
            // Re-reads the stored state rather than using desired. If saving throws, the error is
            // logged and the field keeps its old value.
            localDebugEnabled = ClientConfigState.isLocalDebugEnabled();
        } catch (IOException | RuntimeException exception) {
            LOGGER.error("Could not save local Shore Erosion debug preference", exception);
        }
    }
}
