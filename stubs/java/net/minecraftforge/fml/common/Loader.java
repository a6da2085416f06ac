// Stand-in for Forge's mod loader, written for Shore Erosion's build and tests: it holds the loaded
// mods and hands each lifecycle event to them.
package net.minecraftforge.fml.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.fml.common.event.FMLEvent;

public final class Loader {
    private static final Loader INSTANCE = new Loader();

    private final List<FMLModContainer> mods = new ArrayList<FMLModContainer>();

    private Loader() {
    }

    public static Loader instance() {
        return INSTANCE;
    }

    public void addMod(FMLModContainer container) {
        mods.add(container);
    }

    public List<FMLModContainer> getActiveModList() {
        return Collections.unmodifiableList(mods);
    }

    public void post(FMLEvent event) {
        for (FMLModContainer mod : mods) {
            mod.handle(event);
        }
    }
}
