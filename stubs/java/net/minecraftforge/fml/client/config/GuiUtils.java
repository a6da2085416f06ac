// Stand-in for Forge's GuiUtils, written for Shore Erosion's build and tests; drawing does nothing.
package net.minecraftforge.fml.client.config;

import java.util.List;

import net.minecraft.client.gui.FontRenderer;

public final class GuiUtils {
    private GuiUtils() {
    }

    public static void drawHoveringText(List<String> lines, int mouseX, int mouseY, int screenWidth,
                                        int screenHeight, int maxTextWidth, FontRenderer font) {
    }

    /** The colour of a formatting code: bit 3 brightens, bits 2..0 switch red, green and blue. */
    public static int getColorCode(char code, boolean dark) {
        int index = Character.digit(code, 16);
        if (index < 0) {
            return 0;
        }
        int bright = (index & 8) != 0 ? 0x55 : 0;
        int full = dark ? 0xAA : 0xFF;
        int red = ((index & 4) != 0 ? full : 0) | bright;
        int green = ((index & 2) != 0 ? full : 0) | bright;
        int blue = ((index & 1) != 0 ? full : 0) | bright;
        return red << 16 | green << 8 | blue;
    }
}
