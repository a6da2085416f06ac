/*
 * Default proxy whose pre-initialization hook does nothing; ClientProxy overrides it.
 */
package ru.evrolix.shoreerosion.proxy;

import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

public class CommonProxy {
    public void preInitialize(FMLPreInitializationEvent event) {
    }
}
