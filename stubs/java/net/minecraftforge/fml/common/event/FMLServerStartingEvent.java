// Stand-in for Forge's FMLServerStartingEvent, written for Shore Erosion's build and tests.
package net.minecraftforge.fml.common.event;

public class FMLServerStartingEvent extends FMLEvent {
}
