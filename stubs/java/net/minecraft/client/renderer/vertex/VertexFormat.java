// Stand-in for Minecraft 1.12.2's VertexFormat, written for Shore Erosion's build and tests.
package net.minecraft.client.renderer.vertex;

public class VertexFormat {
}
