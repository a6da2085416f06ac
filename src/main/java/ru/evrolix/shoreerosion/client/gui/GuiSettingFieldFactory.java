/*
 * Builds the scrollable widgets for one settings row: numeric text fields, boolean toggle buttons
 * and the paired undo/reset buttons. Each add method turns the row's content position into a
 * screen y through screen.contentY and the current scroll, then asks screen.isWidgetVisible
 * whether the widget lands in the viewport. When it does not, nothing is created and the caller
 * gets null or -1. Widgets and tooltips are handed to the screen for registration, and tooltip
 * default details come from edit.defaultSettings() for the given setting.
 */
package ru.evrolix.shoreerosion.client.gui;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiTextField;
import net.minecraftforge.fml.client.config.GuiUtils;

final class GuiSettingFieldFactory {
    private final GuiShoreErosion screen;
    private final ConfigEditSession edit;

    GuiSettingFieldFactory(GuiShoreErosion screen, ConfigEditSession edit) {
        this.screen = screen;
        this.edit = edit;
    }

    /**
     * The field sits one pixel below the row top and is inset 2 pixels on each side, so a column
     * 100 wide at x 40 gives a 96-wide field at x 42. Null means the field would be out of view
     * and was not created.
     */
    GuiTextField addRulesNumeric(int id, int top, int scroll, int x, int width, long value, long min, long max) {
        int y = screen.contentY(top + 1, scroll);
        return screen.isWidgetVisible(y, screen.fieldHeight())
                ? addNumeric(id, x + 2, y, width - 4, value, min, max)
                : null;
    }

    void addDebug(
            int id, ConfigSetting setting, int top, int scroll, boolean value, ForgeRowLayout row,
            String labelKey, String tooltipKey) {
        int y = addBoolean(
                id, top, scroll, value, row, labelKey, tooltipKey,
                screen.defaultDetail(ErosionSettingsDraft.from(edit.defaultSettings(), setting)));
        // addBoolean returns -1 when the row is out of view, so undo/reset buttons are placed only
        // beside a toggle that was actually created.
        if (y >= 0) {
            addSettingButtons(setting, row.undoX, y);
        }
    }

    int addBoolean(
            int id, int top, int scroll, boolean value, ForgeRowLayout row,
            String labelKey, String tooltipKey, String defaultDetail) {
        int y = screen.contentY(top, scroll);
        if (!screen.isWidgetVisible(y, screen.forgeControlHeight())) {
            return -1;
        }
        GuiButton button = screen.addScrollableButton(
                id, row.controlX, y,
                row.controlWidth, screen.forgeControlHeight(),
                GuiShoreErosion.booleanText(value));
        // The label colour follows the value: colour code '2' when true, '4' when false.
        button.packedFGColour = GuiUtils.getColorCode(value ? '2' : '4', true);
        screen.addForgeEntryTooltip(row, y, labelKey, tooltipKey, defaultDetail);
        return y;
    }

    GuiTextField addPerformance(
            int id, ConfigSetting setting, int top, int scroll, int x, int width,
            String labelKey, String tooltipKey, long value, long min, long max) {
        // The label, tooltip and undo/reset buttons use the unshifted row y. The text field goes
        // one pixel lower, matching addRulesNumeric, and its visibility is tested at that lower y.
        int labelY = screen.contentY(top, scroll);
        int y = labelY + 1;
        if (!screen.isWidgetVisible(y, screen.fieldHeight())) {
            return null;
        }
        GuiTextField field = addNumeric(id, x + 2, y, width - 4, value, min, max);
        // The undo/reset pair starts 5 pixels past the field column's right edge.
        addSettingButtons(setting, x + width + 5, labelY);
        screen.addForgeEntryTooltip(
                screen.performanceRowLayout(), labelY, labelKey, tooltipKey, screen.numericDefaultDetail(
                        min, max, ErosionSettingsDraft.from(edit.defaultSettings(), setting)));
        return field;
    }

    void addSettingButtons(ConfigSetting setting, int x, int y) {
        addActionButtons(setting.undoButtonId(), setting.resetButtonId(), x, y);
    }

    /**
     * Both buttons are squares with forgeControlHeight sides, and the reset button sits 22 pixels
     * right of undo. Tooltips are attached through each button's field_146127_k, so the ids passed
     * in should be unique on the screen.
     */
    void addActionButtons(int undoId, int resetId, int x, int y) {
        GuiButton undo = screen.addScrollableButton(
                undoId, x, y,
                screen.forgeControlHeight(), screen.forgeControlHeight(),
                "\u21b6");
        GuiButton reset = screen.addScrollableButton(
                resetId, x + 22, y,
                screen.forgeControlHeight(), screen.forgeControlHeight(),
                "\u2604");
        screen.addTooltip(undo.field_146127_k, "fml.configgui.tooltip.undoChanges");
        screen.addTooltip(reset.field_146127_k, "fml.configgui.tooltip.resetToDefault");
    }

    GuiTextField addNumeric(
            int id, int x, int y, int width, long value, long min, long max) {
        GuiTextField field = new GuiTextField(
                id, screen.fontRenderer(),
                x, y, width, screen.fieldHeight());
        // Input is capped at 24 characters, and the field gets a BoundedLongValidator over [min,
        // max] before the current value is written into it. The field is then registered with the
        // screen.
        field.func_146203_f(24);
        field.func_175205_a(new BoundedLongValidator(min, max));
        field.func_146180_a(Long.toString(value));
        screen.registerTextField(field);
        return field;
    }
}
