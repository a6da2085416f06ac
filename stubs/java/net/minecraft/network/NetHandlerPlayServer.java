// Stand-in for Minecraft 1.12.2's NetHandlerPlayServer, written for Shore Erosion's build and tests.
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;

public class NetHandlerPlayServer {
    public final NetworkManager field_147371_a;
    public final EntityPlayerMP field_147369_b;

    public NetHandlerPlayServer(NetworkManager networkManager, EntityPlayerMP player) {
        this.field_147371_a = networkManager;
        this.field_147369_b = player;
        networkManager.setServerHandler(this);
    }
}
