// Stand-in for Forge's ForgeRegistries, written for Shore Erosion's build and tests: registries in
// registration order whose lookups first run the game's bootstrap.
package net.minecraftforge.fml.common.registry;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.init.Bootstrap;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

public final class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new Registry<Block>();
    public static final IForgeRegistry<Item> ITEMS = new Registry<Item>();

    private ForgeRegistries() {
    }

    private static final class Registry<V> implements IForgeRegistry<V> {
        private final Map<ResourceLocation, V> entries = new LinkedHashMap<ResourceLocation, V>();

        @Override
        public V getValue(ResourceLocation name) {
            Bootstrap.register();
            // A name that was never registered gives null in this stub, unlike Forge's block
            // registry, which returns its default entry, air.
            return entries.get(name);
        }

        @Override
        public boolean containsKey(ResourceLocation name) {
            Bootstrap.register();
            return entries.containsKey(name);
        }

        @Override
        public Collection<V> getValuesCollection() {
            Bootstrap.register();
            return Collections.unmodifiableCollection(entries.values());
        }

        @Override
        public void register(ResourceLocation name, V value) {
            if (entries.containsKey(name)) {
                throw new IllegalArgumentException("Duplicate registry name " + name);
            }
            entries.put(name, value);
        }
    }
}
