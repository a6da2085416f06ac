package ru.evrolix.shoreerosion.config;

/**
 * Provides read-only access to a block registry.
 */
public interface BlockRegistryView
{
    /**
     * Checks whether a block registry name exists.
     *
     * @param registryName canonical registry name, for example {@code minecraft:stone}
     * @return true when the block identifier is present in the registry view
     */
    boolean contains(String registryName);
}
