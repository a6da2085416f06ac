/*
 * A Forge button that can be confined to a vertical band inside a scrolling area. After
 * clipVertically has been called, drawing is scissored to the band and presses outside it are
 * rejected; until then it behaves like GuiButtonExt.
 */
package ru.evrolix.shoreerosion.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.client.config.GuiButtonExt;

class GuiTruncatedButton extends GuiButtonExt {
    private boolean clipped;
    private int clipTop;
    private int clipBottom;

    GuiTruncatedButton(int id, int x, int y, int width, int height, String text) {
        super(id, x, y, width, height, text);
    }

    /**
     * Returns this so the call can be chained onto construction. Nothing turns clipping off again.
     */
    GuiTruncatedButton clipVertically(int top, int bottom) {
        clipped = true;
        clipTop = top;
        clipBottom = bottom;
        return this;
    }

    boolean isVerticallyClipped() {
        return clipped;
    }

    int clipTop() {
        return clipTop;
    }

    int clipBottom() {
        return clipBottom;
    }

    @Override
    public void func_191745_a(
            Minecraft minecraft, int mouseX, int mouseY, float partialTicks) {
        // Drawing is skipped entirely when the button lies wholly outside the band.
        if (clipped
                && !GuiViewportClip.intersects(
                        field_146129_i, field_146121_g, clipTop, clipBottom)) {
            return;
        }
        if (!clipped) {
            super.func_191745_a(minecraft, mouseX, mouseY, partialTicks);
            return;
        }
        // The finally block disables the scissor test even if the parent draw throws, so later
        // drawing is not left clipped.
        GuiViewportClip.begin(minecraft, clipTop, clipBottom);
        try {
            super.func_191745_a(minecraft, mouseX, mouseY, partialTicks);
        } finally {
            GuiViewportClip.end();
        }
    }

    @Override
    public boolean func_146116_c(Minecraft minecraft, int mouseX, int mouseY) {
        // The band is half-open: a mouseY equal to clipBottom is outside it.
        return (!clipped || (mouseY >= clipTop && mouseY < clipBottom))
                && super.func_146116_c(minecraft, mouseX, mouseY);
    }
}
