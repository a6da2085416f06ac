/*
 * Tracks, by UUID, the players whose connection reported this mod at exactly the version that
 * hasExactVersion checks. Login adds or removes the player, logout removes it, and clear empties
 * the set. connectedPlayers resolves the stored UUIDs through the server's player list and drops
 * any that are no longer online. The set is a plain HashSet with no synchronization.
 */
package ru.evrolix.shoreerosion.network;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.network.handshake.NetworkDispatcher;

final class ModdedClientRegistry {
    private static final Set<UUID> CLIENTS = new HashSet<UUID>();

    private ModdedClientRegistry() {
    }

    static void playerLoggedIn(EntityPlayerMP player) {
        // A missing dispatcher yields a null mod list, which hasExactVersion rejects, so the
        // player is treated as unmodded.
        NetworkDispatcher dispatcher = NetworkDispatcher.get(player.field_71135_a.field_147371_a);
        Map<String, String> remoteMods = dispatcher == null ? null : dispatcher.getModList();

        if (hasExactVersion(remoteMods)) {
            CLIENTS.add(player.func_110124_au());
        } else {
            // Removing on a failed check clears any stale entry left under the same UUID.
            CLIENTS.remove(player.func_110124_au());
        }
    }

    static void playerLoggedOut(EntityPlayerMP player) {
        CLIENTS.remove(player.func_110124_au());
    }

    static List<EntityPlayerMP> connectedPlayers(MinecraftServer server) {
        List<EntityPlayerMP> players = new ArrayList<EntityPlayerMP>(CLIENTS.size());
        Iterator<UUID> iterator = CLIENTS.iterator();
        while (iterator.hasNext()) {
            // The lookup gives null for a UUID that is not online, and that entry is pruned
            // through the iterator so it is not checked again.
            EntityPlayerMP player = server.func_184103_al().func_177451_a(iterator.next());
            if (player == null) {
                iterator.remove();
            } else {
                players.add(player);
            }
        }
        return players;
    }

    static void clear() {
        CLIENTS.clear();
    }

    /**
     * Only an exact string match counts: a missing mod entry, any other version string or a null
     * map all give false.
     */
    static boolean hasExactVersion(Map<String, String> remoteMods) {
        return remoteMods != null
            && "1.8.3".equals(remoteMods.get("shoreerosion"));
    }
}
