// Stand-in for Forge's FMLServerStoppingEvent, written for Shore Erosion's build and tests.
package net.minecraftforge.fml.common.event;

public class FMLServerStoppingEvent extends FMLEvent {
}
