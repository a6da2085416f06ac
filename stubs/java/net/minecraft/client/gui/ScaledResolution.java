// Stand-in for Minecraft 1.12.2's ScaledResolution, written for Shore Erosion's build and tests:
// the largest whole scale that keeps the GUI at least 320 by 240.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {
    private final int scaleFactor;
    private final int scaledWidth;
    private final int scaledHeight;

    public ScaledResolution(Minecraft minecraft) {
        int scale = 1;
        while (minecraft.field_71443_c / (scale + 1) >= 320 && minecraft.field_71440_d / (scale + 1) >= 240) {
            scale++;
        }
        this.scaleFactor = scale;
        // Rounds down, where Minecraft rounds up.
        this.scaledWidth = minecraft.field_71443_c / scale;
        this.scaledHeight = minecraft.field_71440_d / scale;
    }

    public int func_78325_e() {
        return scaleFactor;
    }

    public int getScaledWidth() {
        return scaledWidth;
    }

    public int getScaledHeight() {
        return scaledHeight;
    }
}
