// Stand-in for Minecraft 1.12.2's GameSettings, written for Shore Erosion's build and tests.
package net.minecraft.client.settings;

public class GameSettings {
    public int field_151451_c = 12;
    public float field_74334_X = 70.0F;
}
