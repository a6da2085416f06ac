// Stand-in for Forge's HoverChecker, written for Shore Erosion's build and tests: true once the
// mouse has stayed inside the area for the threshold.
package net.minecraftforge.fml.client.config;

import net.minecraft.client.gui.GuiButton;

public class HoverChecker {
    private final int top;
    private final int bottom;
    private final int left;
    private final int right;
    private final long threshold;
    private long hoverStart = -1L;

    public HoverChecker(int top, int bottom, int left, int right, int threshold) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        this.threshold = threshold;
    }

    public HoverChecker(GuiButton button, int threshold) {
        this(button.field_146129_i, button.field_146129_i + button.field_146121_g,
                button.field_146128_h, button.field_146128_h + button.field_146120_f, threshold);
    }

    public boolean checkHover(int mouseX, int mouseY) {
        // Right and bottom edges count as outside; Forge includes them and re-reads a given
        // button's bounds each check.
        if (mouseX < left || mouseX >= right || mouseY < top || mouseY >= bottom) {
            hoverStart = -1L;
            return false;
        }
        if (hoverStart < 0L) {
            hoverStart = System.currentTimeMillis();
        }
        return System.currentTimeMillis() - hoverStart >= threshold;
    }
}
