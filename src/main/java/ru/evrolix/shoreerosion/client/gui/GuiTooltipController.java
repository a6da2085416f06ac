/*
 * Holds hover tooltips for a screen and draws at most one of them per frame. Tooltips are
 * registered either for plain rectangles or for buttons, and each is wrapped in a Forge
 * HoverChecker with an 800 ms delay. Button entries are keyed by field_146127_k, so registering
 * again under the same key replaces the earlier entry. clear() empties both collections, and
 * draw() gives any hovered button tooltip priority over regions.
 */
package ru.evrolix.shoreerosion.client.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraftforge.fml.client.config.GuiUtils;
import net.minecraftforge.fml.client.config.HoverChecker;

final class GuiTooltipController {
    private static final int HOVER_DELAY_MS = 800;

    private final List<TooltipRegion> regions = new ArrayList<TooltipRegion>();
    private final Map<Integer, ButtonTooltip> buttons =
            new HashMap<Integer, ButtonTooltip>();

    void clear() {
        regions.clear();
        buttons.clear();
    }

    /**
     * The rectangle covers [x, x + width) horizontally and [y, y + height) vertically.
     * HoverChecker takes the bounds in top, bottom, left, right order.
     */
    void addRegion(int x, int y, int width, int height, List<String> lines) {
        regions.add(
                new TooltipRegion(lines, new HoverChecker(
                        y, y + height, x, x + width, HOVER_DELAY_MS)));
    }

    void addButton(GuiButton button, List<String> lines) {
        if (button != null) {
            buttons.put(button.field_146127_k, new ButtonTooltip(
                    lines, new HoverChecker(button, HOVER_DELAY_MS)));
        }
    }

    /**
     * For buttons inside a clipped viewport, only the part of the button between clipTop and
     * clipBottom reacts to hover. A button at y 90 with height 20 and a clip of 0 to 100 gets a 90
     * to 100 band. If the overlap is empty nothing is registered, and any earlier entry under that
     * key stays in place.
     */
    void addButton(GuiButton button, int clipTop, int clipBottom, List<String> lines) {
        if (button == null) {
            return;
        }
        int top = Math.max(button.field_146129_i, clipTop);
        int bottom = Math.min(button.field_146129_i + button.field_146121_g, clipBottom);
        if (bottom > top) {
            buttons.put(button.field_146127_k, new ButtonTooltip(
                    lines, new HoverChecker(
                            top, bottom,
                            button.field_146128_h,
                            button.field_146128_h + button.field_146120_f,
                            HOVER_DELAY_MS)));
        }
    }

    void draw(int mouseX, int mouseY, int width, int height, FontRenderer fontRenderer) {
        List<String> visible = null;
        // Once a tooltip has been chosen, the && stops checkHover from being called on the
        // remaining entries. If several buttons overlap, HashMap iteration order decides which one
        // is shown.
        for (ButtonTooltip tooltip : buttons.values()) {
            if (visible == null && tooltip.hoverChecker.checkHover(mouseX, mouseY)) {
                visible = tooltip.lines;
            }
        }
        for (TooltipRegion region : regions) {
            if (visible == null && region.hoverChecker.checkHover(mouseX, mouseY)) {
                visible = region.lines;
            }
        }
        if (visible != null) {
            // 300 is passed as the maximum text width, so longer lines are wrapped.
            GuiUtils.drawHoveringText(
                    visible, mouseX, mouseY, width, height, 300, fontRenderer);
        }
    }

    private static final class TooltipRegion {
        private final List<String> lines;
        private final HoverChecker hoverChecker;

        private TooltipRegion(List<String> lines, HoverChecker hoverChecker) {
            this.lines = lines;
            this.hoverChecker = hoverChecker;
        }
    }

    private static final class ButtonTooltip {
        private final List<String> lines;
        private final HoverChecker hoverChecker;

        private ButtonTooltip(List<String> lines, HoverChecker hoverChecker) {
            this.lines = lines;
            this.hoverChecker = hoverChecker;
        }
    }
}
