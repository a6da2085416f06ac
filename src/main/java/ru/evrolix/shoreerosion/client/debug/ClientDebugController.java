/*
 * Keeps the server's debug session in step with the client: on each END client tick updateSession
 * reacts to a lost session, a left or changed world and the local debug flag, and only then does
 * ClientDebugState finish its tick. DebugSessionTracker records whether and for which dimension a
 * toggle was sent.
 */
package ru.evrolix.shoreerosion.client.debug;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import ru.evrolix.shoreerosion.network.ErosionNetwork;

/**
 * Starts and ends the client's debug session on each client tick, following the local debug flag,
 * the connection and the world the player is in.
 */
public final class ClientDebugController {
    private final DebugSessionTracker tracker = new DebugSessionTracker();
    private boolean inWorld;
    /**
     * Integer.MIN_VALUE serves as no dimension yet, so the first world entered counts as a change.
     */
    private int dimension = Integer.MIN_VALUE;

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        updateSession(Minecraft.func_71410_x());
        ClientDebugState.getInstance().endClientTick();
    }

    private void updateSession(Minecraft minecraft) {
        ClientDebugState state = ClientDebugState.getInstance();
        if (ClientConfigState.consumeDebugSessionLost()) {
            // The server dropped its observers, so the old data will not be updated and a new
            // toggle must be sent.
            tracker.clearRequest();
            state.clear();
        }
        WorldClient world = minecraft.field_71441_e;
        if (world == null) {
            // inWorld makes the cleanup run once, on the first tick without a world, rather than
            // on every menu tick.
            if (inWorld) {
                inWorld = false;
                tracker.leaveWorld();
                state.clear();
                ClientConfigState.clearServerConfiguration();
            }
            return;
        }
        inWorld = true;
        int currentDimension = world.field_73011_w.getDimension();
        if (tracker.enterWorld(world) || currentDimension != dimension) {
            dimension = currentDimension;
            tracker.clearRequest();
            state.clear();
        }
        boolean connected = minecraft.func_147114_u() != null;
        if (ClientConfigState.isLocalDebugEnabled()) {
            if (connected && tracker.needsRequest(currentDimension)) {
                // The server document is requested only when no session is open yet, so a repeat
                // toggle after a dimension change keeps the document already shown.
                if (!ClientConfigState.isServerSession()) {
                    ClientConfigState.requestServerConfiguration();
                }
                ErosionNetwork.sendDebugToggle(true);
                tracker.markRequested(currentDimension);
            }
        } else if (tracker.isRequested()) {
            // The off toggle is sent only over a live connection, but the request is cleared
            // either way so a later enable sends a fresh one.
            if (connected) {
                ErosionNetwork.sendDebugToggle(false);
            }
            tracker.clearRequest();
            state.clear();
        }
    }
}
