/*
 * A config tab that edits six integer settings in three sections: scanning, the timer queue and
 * the ready queue. initialize creates one text field per SETTINGS entry through
 * screen.addPerformanceField and stores it at the same index in fields. draw paints the section
 * headings and row labels at content positions that match those fields, and capture writes the
 * field values back into edit.settings(). hasChanges, isDefault and restore all work from the same
 * SETTINGS array, so adding a setting means updating the array, both layouts and CONTENT_HEIGHT
 * together.
 */
package ru.evrolix.shoreerosion.client.gui;

import java.util.List;

import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.resources.I18n;

import ru.evrolix.shoreerosion.config.ErosionSettings;
import ru.evrolix.shoreerosion.config.RuleDefinition;

final class PerformanceTabPanel extends ConfigTabPanel {
    /**
     * The scrollable content height in content pixels. It has to reach past the last row, which
     * starts at 160, or the bottom field cannot be scrolled fully into view.
     */
    private static final int CONTENT_HEIGHT = 180;

    /**
     * The order matters. initialize fills fields[i] for SETTINGS[i], and capture reads them back
     * by index, so reordering one without the other would write values into the wrong setting.
     */
    private static final ConfigSetting[] SETTINGS = {
            ConfigSetting.SCAN_COLUMNS, ConfigSetting.SCAN_DEPTH,
            ConfigSetting.TIMER_CAPACITY, ConfigSetting.EXPIRED_TIMERS,
            ConfigSetting.READY_CAPACITY, ConfigSetting.BLOCK_CHANGES
    };

    /**
     * Entries can be null after initialize if the factory skipped a field that was scrolled out of
     * view.
     */
    private final GuiTextField[] fields = new GuiTextField[SETTINGS.length];

    PerformanceTabPanel(GuiShoreErosion screen, ConfigEditSession edit) {
        super(screen, edit);
    }

    @Override
    ConfigTabKind kind() {
        return ConfigTabKind.PERFORMANCE;
    }

    @Override
    void initialize() {
        // The scroll is clamped before any widget is placed, so every position below uses a
        // scroll() value inside the valid range.
        clampScroll();
        ForgeRowLayout row = screen.performanceRowLayout();
        int x = row.controlX;
        int width = row.controlWidth;
        // Fields go at content y 20, 40, 80, 100, 140 and 160, which leaves gaps at 0, 60 and 120
        // for the section headings. Ids 4200 to 4205 follow the SETTINGS order, and each min/max
        // pair from ErosionSettings becomes the field's validator range.
        fields[0] = screen.addPerformanceField(
                4200, ConfigSetting.SCAN_COLUMNS, 20, scroll(), x, width,
                "shoreerosion.gui.performance.columns_per_tick",
                "shoreerosion.gui.forge.scan_columns.tooltip",
                edit.settings().getInt(ConfigSetting.SCAN_COLUMNS),
                ErosionSettings.MIN_SCAN_COLUMNS_PER_TICK, ErosionSettings.MAX_SCAN_COLUMNS_PER_TICK);
        fields[1] = screen.addPerformanceField(
                4201, ConfigSetting.SCAN_DEPTH, 40, scroll(), x, width,
                "shoreerosion.gui.performance.scan_depth",
                "shoreerosion.gui.forge.scan_depth.tooltip",
                edit.settings().getInt(ConfigSetting.SCAN_DEPTH),
                ErosionSettings.MIN_SCAN_DEPTH, ErosionSettings.MAX_SCAN_DEPTH);
        // Both capacity rows share one label key; they differ only in their tooltip key and the
        // heading above them.
        fields[2] = screen.addPerformanceField(
                4202, ConfigSetting.TIMER_CAPACITY, 80, scroll(), x, width,
                "shoreerosion.gui.performance.capacity",
                "shoreerosion.gui.forge.timer_capacity.tooltip",
                edit.settings().getInt(ConfigSetting.TIMER_CAPACITY),
                ErosionSettings.MIN_TIMER_QUEUE_CAPACITY, ErosionSettings.MAX_TIMER_QUEUE_CAPACITY);
        fields[3] = screen.addPerformanceField(
                4203, ConfigSetting.EXPIRED_TIMERS, 100, scroll(), x, width,
                "shoreerosion.gui.performance.expired_per_tick",
                "shoreerosion.gui.forge.expired_timers.tooltip",
                edit.settings().getInt(ConfigSetting.EXPIRED_TIMERS),
                ErosionSettings.MIN_EXPIRED_TIMERS_PER_TICK, ErosionSettings.MAX_EXPIRED_TIMERS_PER_TICK);
        fields[4] = screen.addPerformanceField(
                4204, ConfigSetting.READY_CAPACITY, 140, scroll(), x, width,
                "shoreerosion.gui.performance.capacity",
                "shoreerosion.gui.forge.ready_capacity.tooltip",
                edit.settings().getInt(ConfigSetting.READY_CAPACITY),
                ErosionSettings.MIN_READY_QUEUE_CAPACITY, ErosionSettings.MAX_READY_QUEUE_CAPACITY);
        fields[5] = screen.addPerformanceField(
                4205, ConfigSetting.BLOCK_CHANGES, 160, scroll(), x, width,
                "shoreerosion.gui.performance.changes_per_tick",
                "shoreerosion.gui.forge.block_changes.tooltip",
                edit.settings().getInt(ConfigSetting.BLOCK_CHANGES),
                ErosionSettings.MIN_BLOCK_CHANGES_PER_TICK, ErosionSettings.MAX_BLOCK_CHANGES_PER_TICK);
    }

    @Override
    void draw() {
        // Headings sit at 5, 65 and 125. Row labels sit at 25, 45, 85, 105, 145 and 165, each five
        // pixels below the field top used in initialize, so changing one layout means changing the
        // other.
        int left = screen.performanceRowLayout().labelX;
        screen.drawScrollableLabel(
                I18n.func_135052_a("shoreerosion.gui.performance.scanning"),
                left, 5, scroll(), screen.sectionColor());
        screen.drawSettingRowLabel(
                "shoreerosion.gui.performance.columns_per_tick",
                left,
                25,
                scroll(),
                screen.textColor(),
                screen.performanceRowLayout());
        screen.drawSettingRowLabel(
                "shoreerosion.gui.performance.scan_depth",
                left,
                45,
                scroll(),
                screen.textColor(),
                screen.performanceRowLayout());
        screen.drawScrollableLabel(
                I18n.func_135052_a("shoreerosion.gui.performance.timer_queue"),
                left, 65, scroll(), screen.sectionColor());
        // The timer and ready queues each get their own "capacity" row under their own heading.
        screen.drawSettingRowLabel(
                "shoreerosion.gui.performance.capacity",
                left,
                85,
                scroll(),
                screen.textColor(),
                screen.performanceRowLayout());
        screen.drawSettingRowLabel(
                "shoreerosion.gui.performance.expired_per_tick",
                left,
                105,
                scroll(),
                screen.textColor(),
                screen.performanceRowLayout());
        screen.drawScrollableLabel(
                I18n.func_135052_a("shoreerosion.gui.performance.ready_queue"),
                left, 125, scroll(), screen.sectionColor());
        screen.drawSettingRowLabel(
                "shoreerosion.gui.performance.capacity",
                left,
                145,
                scroll(),
                screen.textColor(),
                screen.performanceRowLayout());
        screen.drawSettingRowLabel(
                "shoreerosion.gui.performance.changes_per_tick",
                left,
                165,
                scroll(),
                screen.textColor(),
                screen.performanceRowLayout());
    }

    @Override
    void capture() {
        // The setting's current value is passed to GuiShoreErosion.parseLong as the fallback, and
        // the long result is cast to int before it is stored.
        for (int index = 0; index < SETTINGS.length; index++) {
            int oldValue = edit.settings().getInt(SETTINGS[index]);
            edit.settings().setInt(SETTINGS[index], (int) GuiShoreErosion.parseLong(fields[index], oldValue));
        }
    }

    @Override
    int contentHeight() {
        return CONTENT_HEIGHT;
    }

    @Override
    int scrollBarX() {
        return screen.performanceRowLayout().scrollBarX;
    }

    @Override
    boolean hasChanges() {
        return edit.anySettingChanged(SETTINGS);
    }

    @Override
    boolean isDefault() {
        return edit.allSettingsDefault(SETTINGS);
    }

    @Override
    void restore(ErosionSettings settings, List<RuleDefinition> rules) {
        for (ConfigSetting setting : SETTINGS) {
            edit.restoreSetting(setting, settings);
        }
    }
}
