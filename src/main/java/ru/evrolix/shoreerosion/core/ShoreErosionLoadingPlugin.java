/*
 * Registers one ASM class transformer with Forge's early loading stage, by class name, and
 * declines every other hook: no mod container, setup class or access transformer, and the data
 * Forge injects is ignored.
 */
package ru.evrolix.shoreerosion.core;

import java.util.Map;

import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

/** Named by the jar manifest's FMLCorePlugin entry; hands Forge the liquid update transformer. */
public final class ShoreErosionLoadingPlugin implements IFMLLoadingPlugin {
    @Override
    public String[] getASMTransformerClass() {
        return new String[] {ErosionTransformer.class.getName()};
    }

    @Override
    public String getModContainerClass() {
        return null;
    }

    @Override
    public String getSetupClass() {
        return null;
    }

    @Override
    public void injectData(Map<String, Object> data) {
    }

    @Override
    public String getAccessTransformerClass() {
        return null;
    }
}
