// Stand-in for Forge's ByteBufUtils, written for Shore Erosion's build and tests: a string is its
// UTF-8 byte count as a 7-bit variable-length integer, then the bytes.
package net.minecraftforge.fml.common.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

public final class ByteBufUtils {
    private ByteBufUtils() {
    }

    public static void writeUTF8String(ByteBuf buffer, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int length = bytes.length;
        while ((length & ~0x7F) != 0) {
            buffer.writeByte((length & 0x7F) | 0x80);
            length >>>= 7;
        }
        buffer.writeByte(length);
        buffer.writeBytes(bytes);
    }

    public static String readUTF8String(ByteBuf buffer) {
        int length = 0;
        int shift = 0;
        int part;
        do {
            // Allows five prefix bytes; Forge allows two and refuses longer strings.
            if (shift > 28) {
                throw new IllegalArgumentException("String length prefix is too long");
            }
            part = buffer.readUnsignedByte();
            length |= (part & 0x7F) << shift;
            shift += 7;
        } while ((part & 0x80) != 0);
        byte[] bytes = new byte[length];
        buffer.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
