/*
 * Shared count check for debug messages: readCount reads one int and throws
 * IllegalArgumentException, naming the section, unless the value lies between 0 and MAX_ENTRIES
 * inclusive.
 */
package ru.evrolix.shoreerosion.network;

import io.netty.buffer.ByteBuf;

final class DebugMessageCodec
{
    private static final int MAX_ENTRIES = 2_000_000;

    private DebugMessageCodec()
    {
    }

    static int readCount(ByteBuf buffer, String type)
    {
        int count = buffer.readInt();
        if (count < 0 || count > MAX_ENTRIES)
        {
            throw new IllegalArgumentException("Invalid Shore Erosion debug " + type + " count: " + count);
        }
        return count;
    }
}
