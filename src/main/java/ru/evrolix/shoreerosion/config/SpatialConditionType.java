package ru.evrolix.shoreerosion.config;

/**
 * What a neighbour condition tests the neighbouring block for.
 */
public enum SpatialConditionType
{
    /**
     * The file stores the lower-case constant names, so renaming a constant breaks existing
     * configuration files. Only BLOCK names a specific block.
     */
    AIR,
    ANY_LIQUID,
    ANY_FULL_BLOCK,
    /**
     * The only type whose definition carries a registry name and, optionally, metadata.
     */
    BLOCK
}
