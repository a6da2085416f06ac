// Stand-in for Forge's Event, written for Shore Erosion's build and tests.
package net.minecraftforge.fml.common.eventhandler;

public class Event {
}
