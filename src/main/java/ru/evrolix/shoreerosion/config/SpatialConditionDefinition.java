package ru.evrolix.shoreerosion.config;

import java.util.Objects;

/**
 * Immutable condition for one neighbour cell of a rule.
 */
public final class SpatialConditionDefinition
{
    /**
     * The constructor is package-private and checks nothing, so only code in this package creates
     * these and it must pass consistent values: registryName and metadata set only for BLOCK.
     */
    private final SpatialConditionType type;
    private final SpatialMatchMode matchMode;
    private final String registryName;
    private final Integer metadata;

    /**
     * Creates a cell condition.
     *
     * @param type what the cell is tested for
     * @param matchMode whether the tested block must be present or absent
     * @param registryName block registry name for BLOCK, otherwise null
     * @param metadata block metadata for BLOCK, or null for any metadata
     */
    SpatialConditionDefinition(SpatialConditionType type, SpatialMatchMode matchMode, String registryName,
                               Integer metadata)
    {
        this.type = type;
        this.matchMode = matchMode;
        this.registryName = registryName;
        this.metadata = metadata;
    }

    /**
     * Returns what the cell is tested for.
     *
     * @return condition type
     */
    public SpatialConditionType getType()
    {
        return type;
    }

    /**
     * Returns whether the tested block must be present or absent.
     *
     * @return match mode
     */
    public SpatialMatchMode getMatchMode()
    {
        return matchMode;
    }

    /**
     * Returns the block a BLOCK condition names.
     *
     * @return block registry name, or null for the other types
     */
    public String getRegistryName()
    {
        return registryName;
    }

    /**
     * Returns the block metadata a BLOCK condition requires.
     *
     * @return metadata, or null for any metadata and for the other types
     */
    public Integer getMetadata()
    {
        return metadata;
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof SpatialConditionDefinition))
        {
            return false;
        }
        SpatialConditionDefinition that = (SpatialConditionDefinition) other;
        // Enum fields compare by identity. The other two may be null, so Objects.equals is used. A
        // null metadata ("any") never equals a specific value, even where both would match the
        // same block.
        return type == that.type
                && matchMode == that.matchMode
                && Objects.equals(registryName, that.registryName)
                && Objects.equals(metadata, that.metadata);
    }

    @Override
    public int hashCode()
    {
        // Hashes the same four fields equals compares, so equal definitions can share a set or map
        // slot.
        return Objects.hash(type, matchMode, registryName, metadata);
    }
}
