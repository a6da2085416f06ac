// Stand-in for Minecraft 1.12.2's GuiScreen, written for Shore Erosion's build and tests: the host
// passes clicks and keys in through click and type, a left click reaches actionPerformed through
// the button under it, Escape closes the screen, and drawing does nothing.
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class GuiScreen extends Gui {
    private static final int KEY_ESCAPE = 1;

    public List<GuiButton> field_146292_n = new ArrayList<GuiButton>();
    public int field_146294_l;
    public int field_146295_m;
    protected FontRenderer field_146289_q;
    protected Minecraft field_146297_k;

    public void setWorldAndResolution(Minecraft minecraft, int width, int height) {
        this.field_146297_k = minecraft;
        this.field_146289_q = minecraft.field_71466_p;
        this.field_146294_l = width;
        this.field_146295_m = height;
        // Forge's InitGuiEvent is not posted around initGui here, as it is in Forge.
        field_146292_n.clear();
        func_73866_w_();
    }

    public void func_73866_w_() {
    }

    public void func_146281_b() {
    }

    public void func_73876_c() {
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
    }

    public void func_146276_q_() {
    }

    public void func_146274_d() throws IOException {
    }

    /** The host's mouse: a press at this position, then its release. */
    public void click(int mouseX, int mouseY, int mouseButton) throws IOException {
        func_73864_a(mouseX, mouseY, mouseButton);
        func_146286_b(mouseX, mouseY, mouseButton);
    }

    /** The host's keyboard: one typed key. */
    public void type(char typedChar, int keyCode) throws IOException {
        func_73869_a(typedChar, keyCode);
    }

    protected void func_146284_a(GuiButton button) throws IOException {
    }

    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == KEY_ESCAPE) {
            field_146297_k.func_147108_a(null);
        }
    }

    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        if (mouseButton != 0) {
            return;
        }
        for (GuiButton button : new ArrayList<GuiButton>(field_146292_n)) {
            if (button.func_146116_c(field_146297_k, mouseX, mouseY)) {
                button.func_146113_a(field_146297_k.func_147118_V());
                // Forge's ActionPerformedEvent is not posted around actionPerformed here, as it is
                // in Forge.
                func_146284_a(button);
                return;
            }
        }
    }

    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
    }

    protected void func_146286_b(int mouseX, int mouseY, int state) {
    }
}
