// Stand-in for Minecraft 1.12.2's Entity, written for Shore Erosion's build and tests.
package net.minecraft.entity;

/**
 * setPosition stores floor(x) >> 4, so x = -1.5 gives -1.
 */
public class Entity {
    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;
    public double field_70142_S;
    public double field_70137_T;
    public double field_70136_U;
    public int field_70176_ah;
    public int field_70164_aj;

    public void setPosition(double x, double y, double z) {
        field_70142_S = field_70165_t = x;
        field_70137_T = field_70163_u = y;
        field_70136_U = field_70161_v = z;
        field_70176_ah = (int) Math.floor(x) >> 4;
        field_70164_aj = (int) Math.floor(z) >> 4;
    }
}
