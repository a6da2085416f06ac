// Stand-in for Minecraft 1.12.2's NetworkManager, written for Shore Erosion's build and tests: one
// connection between a server player and its client. When that client runs in this process it is
// attached here; otherwise the messages sent to it are kept for the host to read.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraftforge.fml.common.network.handshake.NetworkDispatcher;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;

public class NetworkManager {
    private final NetworkDispatcher dispatcher;
    private final List<IMessage> undeliveredMessages = new ArrayList<IMessage>();
    private NetHandlerPlayServer serverHandler;
    private NetHandlerPlayClient clientHandler;

    public NetworkManager(NetworkDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public NetworkDispatcher getDispatcher() {
        return dispatcher;
    }

    public NetHandlerPlayServer getServerHandler() {
        return serverHandler;
    }

    void setServerHandler(NetHandlerPlayServer serverHandler) {
        this.serverHandler = serverHandler;
    }

    public NetHandlerPlayClient getClientHandler() {
        return clientHandler;
    }

    public void setClientHandler(NetHandlerPlayClient clientHandler) {
        this.clientHandler = clientHandler;
    }

    public List<IMessage> getUndeliveredMessages() {
        return undeliveredMessages;
    }
}
