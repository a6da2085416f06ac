package ru.evrolix.shoreerosion.config;

/**
 * Neighbour positions a rule condition can test, relative to the erodable block.
 */
public enum SpatialOffset
{
    /**
     * The GUI derives button ids from the ordinals and the file stores the lower-case constant
     * names, so neither the order nor the names may change.
     */
    NORTH_2(0, 0, -2, "N2"),
    /**
     * Each axis direction is reached at distance 1 and 2 only. No diagonal or zero displacement
     * exists, so find returns null for those.
     */
    NORTH_1(0, 0, -1, "N1"),
    WEST_2(-2, 0, 0, "W2"),
    WEST_1(-1, 0, 0, "W1"),
    EAST_1(1, 0, 0, "E1"),
    EAST_2(2, 0, 0, "E2"),
    SOUTH_1(0, 0, 1, "S1"),
    SOUTH_2(0, 0, 2, "S2"),
    UP_2(0, 2, 0, "U2"),
    UP_1(0, 1, 0, "U1"),
    DOWN_1(0, -1, 0, "D1"),
    DOWN_2(0, -2, 0, "D2");
    /**
     * Displacements are fixed per constant; find relies on no two constants sharing one.
     */
    private final int x;
    private final int y;
    private final int z;
    private final String label;

    /**
     * Creates an offset with its block displacement and GUI label.
     *
     * @param x east-west displacement, east positive
     * @param y vertical displacement, up positive
     * @param z north-south displacement, south positive
     * @param label short label drawn on the condition cell
     */
    SpatialOffset(int x, int y, int z, String label)
    {
        this.x = x;
        this.y = y;
        this.z = z;
        this.label = label;
    }

    /**
     * Returns the east-west displacement in blocks.
     *
     * @return x displacement, east positive
     */
    public int getX()
    {
        return x;
    }

    /**
     * Returns the vertical displacement in blocks.
     *
     * @return y displacement, up positive
     */
    public int getY()
    {
        return y;
    }

    /**
     * Returns the north-south displacement in blocks.
     *
     * @return z displacement, south positive
     */
    public int getZ()
    {
        return z;
    }

    /**
     * Returns the short label drawn on the offset's GUI cell.
     *
     * @return label such as {@code N1} or {@code D2}
     */
    public String getLabel()
    {
        return label;
    }

    /**
     * Finds the offset with the given displacement.
     *
     * @param x east-west displacement
     * @param y vertical displacement
     * @param z north-south displacement
     * @return matching offset, or null when no offset has that displacement
     */
    public static SpatialOffset find(int x, int y, int z)
    {
        // A linear scan over the twelve constants. For example, find(0, -1, 0) gives DOWN_1, and
        // find(0, 0, 0) gives null because the block itself is not an offset.
        for (SpatialOffset offset : values())
        {
            if (offset.x == x && offset.y == y && offset.z == z)
            {
                return offset;
            }
        }
        return null;
    }
}
