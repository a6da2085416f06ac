// Stand-in for Minecraft 1.12.2's ITextComponent, written for Shore Erosion's build and tests.
package net.minecraft.util.text;

public interface ITextComponent {
}
