// Stand-in for Minecraft 1.12.2's NetHandlerPlayClient, written for Shore Erosion's build and tests.
package net.minecraft.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.NetworkManager;

public class NetHandlerPlayClient {
    private final NetworkManager networkManager;

    public NetHandlerPlayClient(NetworkManager networkManager) {
        this.networkManager = networkManager;
        networkManager.setClientHandler(this);
    }

    public NetworkManager getNetworkManager() {
        return networkManager;
    }

    /** The server closed the connection, so the client leaves its world. */
    public void disconnect() {
        Minecraft.func_71410_x().disconnect();
    }
}
