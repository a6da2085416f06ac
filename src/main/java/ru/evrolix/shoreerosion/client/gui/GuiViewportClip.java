/*
 * Static helpers that clip GUI drawing to a horizontal band of the window using the OpenGL scissor
 * test. Each begin call must be followed by end, which switches the test off.
 */
package ru.evrolix.shoreerosion.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;

import org.lwjgl.opengl.GL11;

final class GuiViewportClip {
    private GuiViewportClip() {
    }

    static boolean intersects(
            int y, int height, int top, int bottom) {
        return y < bottom && y + height > top;
    }

    static void begin(Minecraft minecraft, int top, int bottom) {
        int scale = new ScaledResolution(minecraft).func_78325_e();
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        // Scissor coordinates are in unscaled pixels measured from the bottom, so the band is
        // multiplied by the GUI scale. With scale 2, top 10 and bottom 110, the box's lower edge
        // is field_71440_d - 220 and its height is 200. A band with bottom at or above top gets
        // height 0.
        GL11.glScissor(
                0,
                minecraft.field_71440_d - bottom * scale,
                minecraft.field_71443_c,
                Math.max(0, bottom - top) * scale);
    }

    static void end() {
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
    }
}
