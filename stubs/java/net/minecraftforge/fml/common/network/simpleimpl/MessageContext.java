// Stand-in for Forge's MessageContext, written for Shore Erosion's build and tests.
package net.minecraftforge.fml.common.network.simpleimpl;

import net.minecraft.network.NetHandlerPlayServer;

public class MessageContext {
    private final NetHandlerPlayServer serverHandler;

    MessageContext(NetHandlerPlayServer serverHandler) {
        this.serverHandler = serverHandler;
    }

    public NetHandlerPlayServer getServerHandler() {
        return serverHandler;
    }
}
