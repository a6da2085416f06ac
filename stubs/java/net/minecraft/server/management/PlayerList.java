// Stand-in for Minecraft 1.12.2's PlayerList, written for Shore Erosion's build and tests: players
// join with the mod list their client reports and leave, posting Forge's login and logout events.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.NetworkManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.network.handshake.NetworkDispatcher;

/**
 * Only tracks players and posts their events, and unlike Minecraft, joining sends no packets and
 * loads or saves no player data.
 */
public class PlayerList {
    private final List<EntityPlayerMP> players = new ArrayList<EntityPlayerMP>();
    private int viewDistance = 10;

    public EntityPlayerMP func_177451_a(UUID uniqueId) {
        for (EntityPlayerMP player : players) {
            if (player.func_110124_au().equals(uniqueId)) {
                return player;
            }
        }
        return null;
    }

    public int func_72395_o() {
        return viewDistance;
    }

    public void setViewDistance(int viewDistance) {
        this.viewDistance = viewDistance;
    }

    /**
     * Gives a read-only view, whereas Minecraft's getPlayers returns the list itself.
     */
    public List<EntityPlayerMP> getPlayers() {
        return Collections.unmodifiableList(players);
    }

    public void initializeConnectionToPlayer(EntityPlayerMP player, Map<String, String> clientModList) {
        player.field_71135_a = new NetHandlerPlayServer(
                new NetworkManager(new NetworkDispatcher(clientModList)), player);
        players.add(player);
        player.func_71121_q().field_73010_i.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void playerLoggedOut(EntityPlayerMP player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        player.func_71121_q().field_73010_i.remove(player);
        if (player.field_71135_a.field_147371_a.getClientHandler() != null) {
            player.field_71135_a.field_147371_a.getClientHandler().disconnect();
        }
    }
}
