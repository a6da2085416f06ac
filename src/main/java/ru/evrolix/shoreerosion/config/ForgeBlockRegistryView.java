/*
 * Answers block-name lookups against Forge's block registry through one shared instance.
 */
package ru.evrolix.shoreerosion.config;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Provides Forge-backed block registry lookups.
 */
public final class ForgeBlockRegistryView implements BlockRegistryView
{
    public static final ForgeBlockRegistryView INSTANCE = new ForgeBlockRegistryView();

    private ForgeBlockRegistryView()
    {
    }

    @Override
    public boolean contains(String registryName)
    {
        try
        {
            // Any RuntimeException, such as one from building a ResourceLocation out of a
            // malformed name, is reported as not present.
            return ForgeRegistries.BLOCKS.containsKey(new ResourceLocation(registryName));
        }
        catch (RuntimeException exception)
        {
            return false;
        }
    }
}
