// Stand-in for Minecraft 1.12.2's DefaultVertexFormats, written for Shore Erosion's build and tests.
package net.minecraft.client.renderer.vertex;

public final class DefaultVertexFormats {
    public static final VertexFormat field_181706_f = new VertexFormat();
    public static final VertexFormat field_181709_i = new VertexFormat();

    private DefaultVertexFormats() {
    }
}
