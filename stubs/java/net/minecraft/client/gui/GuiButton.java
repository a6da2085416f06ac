// Stand-in for Minecraft 1.12.2's GuiButton, written for Shore Erosion's build and tests: a press
// hits an enabled, visible button inside its rectangle; drawing does nothing.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.SoundHandler;

/**
 * No code here sets the hover flag that func_146115_a reads, because the empty draw method never
 * updates it the way the game's does.
 */
public class GuiButton extends Gui {
    public int field_146127_k;
    public int field_146128_h;
    public int field_146129_i;
    public int field_146120_f;
    public int field_146121_g;
    public boolean field_146124_l = true;
    public boolean field_146125_m = true;
    protected boolean field_146123_n;
    public int packedFGColour;
    private final String displayString;

    public GuiButton(int id, int x, int y, int width, int height, String displayString) {
        this.field_146127_k = id;
        this.field_146128_h = x;
        this.field_146129_i = y;
        this.field_146120_f = width;
        this.field_146121_g = height;
        this.displayString = displayString;
    }

    public String getDisplayString() {
        return displayString;
    }

    public void func_191745_a(Minecraft minecraft, int mouseX, int mouseY, float partialTicks) {
    }

    public boolean func_146116_c(Minecraft minecraft, int mouseX, int mouseY) {
        return field_146124_l && field_146125_m && mouseX >= field_146128_h && mouseY >= field_146129_i
                && mouseX < field_146128_h + field_146120_f && mouseY < field_146129_i + field_146121_g;
    }

    public boolean func_146115_a() {
        return field_146123_n;
    }

    public void func_146113_a(SoundHandler soundHandler) {
    }
}
