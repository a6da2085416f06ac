// Stand-in for Forge's IModGuiFactory, written for Shore Erosion's build and tests.
package net.minecraftforge.fml.client;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;

public interface IModGuiFactory {
    void initialize(Minecraft minecraft);

    boolean hasConfigGui();

    GuiScreen createConfigGui(GuiScreen parentScreen);

    Set<RuntimeOptionCategoryElement> runtimeGuiCategories();

    class RuntimeOptionCategoryElement {
    }
}
