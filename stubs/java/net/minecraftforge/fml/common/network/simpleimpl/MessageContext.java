// Stand-in for Forge's MessageContext, written for Shore Erosion's build and tests.
package net.minecraftforge.fml.common.network.simpleimpl;

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraftforge.fml.relauncher.Side;

public class MessageContext {
    public final Side side;
    private final NetHandlerPlayServer serverHandler;
    private final NetHandlerPlayClient clientHandler;

    MessageContext(Side side, NetHandlerPlayServer serverHandler, NetHandlerPlayClient clientHandler) {
        this.side = side;
        this.serverHandler = serverHandler;
        this.clientHandler = clientHandler;
    }

    public NetHandlerPlayServer getServerHandler() {
        return serverHandler;
    }

    public NetHandlerPlayClient getClientHandler() {
        return clientHandler;
    }
}
