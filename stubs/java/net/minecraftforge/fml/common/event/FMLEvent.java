// Stand-in for Forge's FMLEvent, written for Shore Erosion's build and tests.
package net.minecraftforge.fml.common.event;

public abstract class FMLEvent {
}
