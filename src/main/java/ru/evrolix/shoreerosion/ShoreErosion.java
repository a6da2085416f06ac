/*
 * Connects the mod to Forge's lifecycle and game events. Pre-initialization sets up the proxy, the
 * network and the configuration directory, then registers this instance on the Forge event bus,
 * which is what lets the subscribed handlers receive events. Server start installs the
 * configuration, and server stop shuts the erosion systems down and forgets connected clients.
 * World, chunk and world-unload events pass on only for server worlds, and login and logout only
 * for server-side players, so client worlds never reach the erosion engine.
 */
package ru.evrolix.shoreerosion;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import ru.evrolix.shoreerosion.config.ServerConfigManager;
import ru.evrolix.shoreerosion.engine.ErosionManager;
import ru.evrolix.shoreerosion.engine.ErosionWorldSystem;
import ru.evrolix.shoreerosion.network.ErosionNetwork;
import ru.evrolix.shoreerosion.proxy.CommonProxy;

/**
 * The mod's entry point: lifecycle handlers, and the server-side game events, which reach only the
 * erosion systems of server worlds.
 */
@Mod(modid = "shoreerosion", name = "Shore Erosion", version = "1.8.3", acceptedMinecraftVersions = "[1.12.2]",
        guiFactory = "ru.evrolix.shoreerosion.client.gui.ShoreErosionGuiFactory")
public final class ShoreErosion {
    /**
     * Forge fills this static field with a ClientProxy on the client and a CommonProxy on a
     * dedicated server before preInitialize, which calls it first.
     */
    @SidedProxy(clientSide = "ru.evrolix.shoreerosion.proxy.ClientProxy",
            serverSide = "ru.evrolix.shoreerosion.proxy.CommonProxy")
    private static CommonProxy proxy;

    @Mod.EventHandler
    public void preInitialize(FMLPreInitializationEvent event) {
        proxy.preInitialize(event);
        ErosionNetwork.initialize();
        ServerConfigManager.setConfigurationDirectory(event.getModConfigurationDirectory());
        // Without this registration the SubscribeEvent methods below get no events; the
        // EventHandler methods are called by FML whether or not it happens.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        ServerConfigManager.loadAndInstall();
    }

    @Mod.EventHandler
    public void serverStopping(FMLServerStoppingEvent event) {
        ErosionManager.shutdown();
        ErosionNetwork.clearConnectedClients();
    }

    @SubscribeEvent
    public void onWorldTick(TickEvent.WorldTickEvent event) {
        // Only the END phase ticks the system, so it runs once per world tick, after the world's
        // own update for that tick.
        if (event.phase == TickEvent.Phase.END && event.world instanceof WorldServer) {
            ErosionWorldSystem system = ErosionManager.get((WorldServer) event.world);
            if (system != null) {
                system.tick();
            }
        }
    }

    @SubscribeEvent
    public void onChunkLoad(ChunkEvent.Load event) {
        if (event.getWorld() instanceof WorldServer) {
            // Load and unload pass the same two chunk fields, so both name a chunk alike; a load
            // goes through the manager, while an unload reaches only a system that get already
            // returns.
            ErosionManager.onChunkLoad((WorldServer) event.getWorld(),
                    event.getChunk().field_76635_g, event.getChunk().field_76647_h);
        }
    }

    @SubscribeEvent
    public void onChunkUnload(ChunkEvent.Unload event) {
        if (event.getWorld() instanceof WorldServer) {
            ErosionWorldSystem system = ErosionManager.get((WorldServer) event.getWorld());
            if (system != null) {
                system.onChunkUnload(event.getChunk().field_76635_g, event.getChunk().field_76647_h);
            }
        }
    }

    @SubscribeEvent
    public void onWorldUnload(WorldEvent.Unload event) {
        if (event.getWorld() instanceof WorldServer) {
            ErosionManager.remove((WorldServer) event.getWorld());
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.player instanceof EntityPlayerMP) {
            ErosionNetwork.playerLoggedIn((EntityPlayerMP) event.player);
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.player instanceof EntityPlayerMP) {
            ErosionNetwork.playerLoggedOut((EntityPlayerMP) event.player);
        }
    }
}
