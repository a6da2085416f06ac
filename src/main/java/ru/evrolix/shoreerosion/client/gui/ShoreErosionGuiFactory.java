/*
 * Tells Forge's mod list that a config screen exists and builds it on request, handing the screen
 * it was opened from to GuiShoreErosion unchanged; initialize does nothing and
 * runtimeGuiCategories returns null.
 */
package ru.evrolix.shoreerosion.client.gui;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.fml.client.IModGuiFactory;

/** Opens the config screen from the Config button of Forge's mod list. */
public final class ShoreErosionGuiFactory implements IModGuiFactory {
    @Override
    public void initialize(Minecraft minecraft) {
    }

    @Override
    public boolean hasConfigGui() {
        return true;
    }

    @Override
    public GuiScreen createConfigGui(GuiScreen parentScreen) {
        return new GuiShoreErosion(parentScreen);
    }

    @Override
    public Set<RuntimeOptionCategoryElement> runtimeGuiCategories() {
        return null;
    }
}
