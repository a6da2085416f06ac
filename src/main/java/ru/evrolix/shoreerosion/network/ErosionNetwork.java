/*
 * Wraps one Forge network channel named "shoreerosion" with static helpers for debug and
 * configuration messages, and forwards login, logout and reset events to ModdedClientRegistry. The
 * client uses sendDebugToggle, requestServerConfiguration and applyServerConfiguration to reach
 * the server. The server answers single players with snapshots, deltas, configuration documents
 * and apply results. Only broadcastConfigReload reaches several players, and only those the
 * registry currently lists. initialize must run before any helper sends, because each message
 * class gets its discriminator there.
 */
package ru.evrolix.shoreerosion.network;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

import ru.evrolix.shoreerosion.config.ConfigApplyStatus;
import ru.evrolix.shoreerosion.debug.DebugDelta;
import ru.evrolix.shoreerosion.debug.DebugSnapshot;

public final class ErosionNetwork {
    private static final SimpleNetworkWrapper CHANNEL =
        NetworkRegistry.INSTANCE.newSimpleChannel("shoreerosion");

    private ErosionNetwork() {
    }

    /**
     * Each number is the wire discriminator for a message class, so both ends must register the
     * same number for the same class. The Side is where the handler runs: SERVER for requests from
     * the client, CLIENT for replies pushed by the server. Renumbering an entry breaks
     * communication with a peer that still uses the old number.
     */
    public static void initialize() {
        CHANNEL.registerMessage(DebugToggleMessage.Handler.class, DebugToggleMessage.class, 0,
            Side.SERVER);
        CHANNEL.registerMessage(DebugSnapshotMessage.Handler.class, DebugSnapshotMessage.class, 1,
            Side.CLIENT);
        CHANNEL.registerMessage(DebugDeltaMessage.Handler.class, DebugDeltaMessage.class, 2,
            Side.CLIENT);
        CHANNEL.registerMessage(ConfigRequestMessage.Handler.class, ConfigRequestMessage.class, 3,
            Side.SERVER);
        CHANNEL.registerMessage(ConfigResponseMessage.Handler.class, ConfigResponseMessage.class, 4,
            Side.CLIENT);
        CHANNEL.registerMessage(ConfigApplyMessage.Handler.class, ConfigApplyMessage.class, 5,
            Side.SERVER);
        CHANNEL.registerMessage(ConfigApplyResultMessage.Handler.class, ConfigApplyResultMessage.class,
            6, Side.CLIENT);
        CHANNEL.registerMessage(ConfigReloadMessage.Handler.class, ConfigReloadMessage.class, 7,
            Side.CLIENT);
    }

    public static void sendDebugToggle(boolean enabled) {
        CHANNEL.sendToServer(new DebugToggleMessage(enabled));
    }

    public static void sendSnapshot(EntityPlayerMP player, DebugSnapshot snapshot) {
        CHANNEL.sendTo(new DebugSnapshotMessage(snapshot), player);
    }

    public static void sendDelta(EntityPlayerMP player, DebugDelta delta) {
        CHANNEL.sendTo(new DebugDeltaMessage(delta), player);
    }

    public static void requestServerConfiguration() {
        CHANNEL.sendToServer(new ConfigRequestMessage());
    }

    /**
     * The administrator flag travels with the JSON so the receiving client learns whether the
     * server treats this player as one.
     */
    public static void sendConfigResponse(EntityPlayerMP player, String documentJson,
                                          boolean administrator) {
        CHANNEL.sendTo(new ConfigResponseMessage(documentJson, administrator), player);
    }

    public static void applyServerConfiguration(String documentJson) {
        CHANNEL.sendToServer(new ConfigApplyMessage(documentJson));
    }

    public static void sendConfigApplyResult(EntityPlayerMP player, ConfigApplyStatus status) {
        CHANNEL.sendTo(new ConfigApplyResultMessage(status), player);
    }

    /**
     * Called on login so the registry can record whether this connection reported the matching mod
     * version.
     */
    public static void playerLoggedIn(EntityPlayerMP player) {
        ModdedClientRegistry.playerLoggedIn(player);
    }

    public static void playerLoggedOut(EntityPlayerMP player) {
        ModdedClientRegistry.playerLoggedOut(player);
    }

    public static void clearConnectedClients() {
        ModdedClientRegistry.clear();
    }

    /**
     * Goes only to players the registry recorded as having the exact mod version, so clients
     * without it never receive this channel's packets. One message instance is sent to every
     * listed player.
     */
    public static void broadcastConfigReload(MinecraftServer server) {
        ConfigReloadMessage message = new ConfigReloadMessage();
        for (EntityPlayerMP player : ModdedClientRegistry.connectedPlayers(server)) {
            CHANNEL.sendTo(message, player);
        }
    }
}
