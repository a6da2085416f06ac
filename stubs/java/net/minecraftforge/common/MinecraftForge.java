// Stand-in for Forge's MinecraftForge, written for Shore Erosion's build and tests.
package net.minecraftforge.common;

import net.minecraftforge.fml.common.eventhandler.EventBus;

public final class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();

    private MinecraftForge() {
    }
}
