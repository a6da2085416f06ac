// Stand-in for LaunchWrapper's IClassTransformer, written for Shore Erosion's build and tests.
package net.minecraft.launchwrapper;

public interface IClassTransformer {
    byte[] transform(String name, String transformedName, byte[] basicClass);
}
