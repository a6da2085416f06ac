// Stand-in for Minecraft 1.12.2's SoundHandler, written for Shore Erosion's build and tests; it
// plays nothing.
package net.minecraft.client.audio;

public class SoundHandler {
}
