/*
 * On the client, pre-initialization loads the client configuration state from Forge's mod
 * configuration directory. It then registers the debug controller and renderer on the Forge event
 * bus so they receive events. It replaces CommonProxy's empty hook.
 */
package ru.evrolix.shoreerosion.proxy;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

import ru.evrolix.shoreerosion.client.debug.ClientConfigState;
import ru.evrolix.shoreerosion.client.debug.ClientDebugController;
import ru.evrolix.shoreerosion.client.debug.ClientDebugRenderer;

public final class ClientProxy extends CommonProxy {
    @Override
    public void preInitialize(FMLPreInitializationEvent event) {
        ClientConfigState.initialize(event.getModConfigurationDirectory());
        MinecraftForge.EVENT_BUS.register(new ClientDebugController());
        MinecraftForge.EVENT_BUS.register(new ClientDebugRenderer());
    }
}
