// Stand-in for Forge's GuiCheckBox, written for Shore Erosion's build and tests: a press flips it.
package net.minecraftforge.fml.client.config;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;

public class GuiCheckBox extends GuiButton {
    private boolean checked;

    public GuiCheckBox(int id, int x, int y, String displayString, boolean checked) {
        // Six pixels per character here; Forge measures the text with the font renderer.
        super(id, x, y, 11 + 2 + displayString.length() * 6, 11, displayString);
        this.checked = checked;
    }

    @Override
    public boolean func_146116_c(Minecraft minecraft, int mouseX, int mouseY) {
        if (!super.func_146116_c(minecraft, mouseX, mouseY)) {
            return false;
        }
        checked = !checked;
        return true;
    }

    public boolean isChecked() {
        return checked;
    }
}
