/*
 * Draws a tiled list-screen background in three horizontal bands. The header and footer use
 * brighter vertex shade 64 and stay fixed, while the middle band between top and bottom uses
 * darker shade 32 and shifts its texture by the scroll offset. Gradients 4 pixels tall are then
 * drawn over the band edges so the list seems to pass under the header and footer.
 */
package ru.evrolix.shoreerosion.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

import org.lwjgl.opengl.GL11;

final class ForgeScrollingBackground extends Gui {
    /**
     * A single instance exists only because the gradient helper is an instance method of Gui.
     */
    private static final ForgeScrollingBackground INSTANCE = new ForgeScrollingBackground();
    /**
     * Screen pixels per texture repeat: V = (y + scroll) / 32, so y = 40 with scroll 24 gives V =
     * 2.0, one full tile further than with no scroll.
     */
    private static final float TEXTURE_SCALE = 32.0F;

    private ForgeScrollingBackground() {
    }

    static void draw(Minecraft minecraft, int width, int height,
                     int top, int bottom, int scroll) {
        // The header band uses scroll 0 so its texture stays lined up with the screen whatever the
        // list scroll is.
        drawRegion(minecraft, width, 0, top, 0, 64);
        drawRegion(minecraft, width, top, bottom, scroll, 32);
        drawRegion(minecraft, width, bottom, height, 0, 64);

        // Fades from opaque black at the top edge of the list to transparent 4 pixels below it;
        // the next line does the reverse at the bottom edge.
        INSTANCE.func_73733_a(0, top, width, top + 4, 0xFF000000, 0x00000000);
        INSTANCE.func_73733_a(0, bottom - 4, width, bottom, 0x00000000, 0xFF000000);
    }

    private static void drawRegion(Minecraft minecraft, int width,
                                   int top, int bottom, int scroll, int shade) {
        // Skips a band that is empty or upside down, for example a header with top 0.
        if (bottom <= top) {
            return;
        }

        minecraft.func_110434_K().func_110577_a(Gui.field_110325_k);
        // Resets the colour first so a tint left by earlier drawing does not shade the texture.
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        // The vertex format must match each vertex chain below: position, then texture
        // coordinates, then colour.
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181709_i);
        // The corners go bottom-left, bottom-right, top-right, top-left. U runs from 0 to width /
        // 32 and V follows the y position plus scroll, so the texture tiles and repeats across the
        // band.
        buffer.func_181662_b(0.0D, bottom, 0.0D)
                .func_187315_a(0.0D, (bottom + scroll) / TEXTURE_SCALE)
                .func_181669_b(shade, shade, shade, 255).func_181675_d();
        buffer.func_181662_b(width, bottom, 0.0D)
                .func_187315_a(width / TEXTURE_SCALE, (bottom + scroll) / TEXTURE_SCALE)
                .func_181669_b(shade, shade, shade, 255).func_181675_d();
        buffer.func_181662_b(width, top, 0.0D)
                .func_187315_a(width / TEXTURE_SCALE, (top + scroll) / TEXTURE_SCALE)
                .func_181669_b(shade, shade, shade, 255).func_181675_d();
        buffer.func_181662_b(0.0D, top, 0.0D)
                .func_187315_a(0.0D, (top + scroll) / TEXTURE_SCALE)
                .func_181669_b(shade, shade, shade, 255).func_181675_d();
        // Sends the four buffered vertices to be drawn as a single quad.
        tessellator.func_78381_a();
    }
}
