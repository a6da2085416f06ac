// Stand-in for Forge's FMLServerStartingEvent, written for Shore Erosion's build and tests.
package net.minecraftforge.fml.common.event;

import net.minecraft.server.MinecraftServer;

public class FMLServerStartingEvent extends FMLEvent {
    private final MinecraftServer server;

    public FMLServerStartingEvent(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
