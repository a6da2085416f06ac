// Stand-in for Minecraft 1.12.2's Gui, written for Shore Erosion's build and tests; drawing does
// nothing.
package net.minecraft.client.gui;

import net.minecraft.util.ResourceLocation;

/**
 * Subclass draw calls are no-ops; only the background texture location holds a value.
 */
public class Gui {
    public static final ResourceLocation field_110325_k = new ResourceLocation("textures/gui/options_background.png");

    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
    }

    protected void func_73733_a(int left, int top, int right, int bottom, int startColor, int endColor) {
    }

    public void func_73729_b(int x, int y, int textureX, int textureY, int width, int height) {
    }

    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) {
    }

    public void func_73731_b(FontRenderer font, String text, int x, int y, int color) {
    }
}
