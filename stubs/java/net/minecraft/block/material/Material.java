// Stand-in for Minecraft 1.12.2's Material, written for Shore Erosion's build and tests.
package net.minecraft.block.material;

public class Material {
    public static final Material field_151579_a = new Material(false);
    public static final Material SOLID = new Material(false);
    public static final Material WATER = new Material(true);
    public static final Material LAVA = new Material(true);

    private final boolean liquid;

    private Material(boolean liquid) {
        this.liquid = liquid;
    }

    public boolean func_76224_d() {
        return liquid;
    }
}
