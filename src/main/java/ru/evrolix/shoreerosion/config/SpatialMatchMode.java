package ru.evrolix.shoreerosion.config;

/**
 * Whether a neighbour condition requires its block to be there or not to be there.
 */
public enum SpatialMatchMode
{
    /**
     * The file stores the lower-case constant names, so renaming a constant breaks existing
     * configuration files.
     */
    PRESENT,
    /**
     * Inverts the test: the cell matches when the tested block is not there.
     */
    ABSENT
}
