// Stand-in for Forge's GuiButtonExt, written for Shore Erosion's build and tests.
package net.minecraftforge.fml.client.config;

import net.minecraft.client.gui.GuiButton;

public class GuiButtonExt extends GuiButton {
    public GuiButtonExt(int id, int x, int y, int width, int height, String displayString) {
        super(id, x, y, width, height, displayString);
    }
}
