package ru.evrolix.shoreerosion.config;

/**
 * Determines how neighbor patterns represent blocks compared with the erodable block.
 */
public enum NeighborPatternMode
{
    /**
     * The serialized names are stored on disk, so changing them breaks existing configuration
     * files.
     */
    ABSOLUTE("absolute"),
    RELATIVE("relative");
    private final String serializedName;

    /**
     * Creates a mode with its serialized configuration value.
     *
     * @param serializedName configuration value written to and read from disk
     */
    NeighborPatternMode(String serializedName)
    {
        this.serializedName = serializedName;
    }

    /**
     * Returns the serialized configuration value.
     *
     * @return serialized name
     */
    public String getSerializedName()
    {
        return serializedName;
    }

    /**
     * Returns the opposite pattern mode.
     *
     * @return alternate mode
     */
    public NeighborPatternMode next()
    {
        // With only two modes, next() toggles; adding a mode would require rewriting this.
        return this == ABSOLUTE ? RELATIVE : ABSOLUTE;
    }

    /**
     * Resolves a pattern mode from its serialized value.
     *
     * @param value serialized mode name
     * @return matching pattern mode
     */
    public static NeighborPatternMode fromSerializedName(String value)
    {
        for (NeighborPatternMode mode : values())
        {
            // Matching is exact and case-sensitive. A null value matches nothing and falls through
            // to the exception.
            if (mode.serializedName.equals(value))
            {
                return mode;
            }
        }
        throw new IllegalArgumentException("Unknown neighbor pattern mode: " + value);
    }
}
