// Stand-in for Forge's Side, written for Shore Erosion's build and tests.
package net.minecraftforge.fml.relauncher;

public enum Side {
    CLIENT,
    SERVER
}
