// Stand-in for Forge's IForgeRegistry, written for Shore Erosion's build and tests.
package net.minecraftforge.registries;

import java.util.Collection;

import net.minecraft.util.ResourceLocation;

public interface IForgeRegistry<V> {
    V getValue(ResourceLocation name);

    boolean containsKey(ResourceLocation name);

    Collection<V> getValuesCollection();

    void register(ResourceLocation name, V value);
}
