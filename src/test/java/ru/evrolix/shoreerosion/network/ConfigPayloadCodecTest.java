/*
 * Checks ConfigPayloadCodec.read against hand-built frames made of an int uncompressed length, an
 * int compressed length and the compressed bytes. Valid compressed bytes come from write, and each
 * case spoils one header field or the buffer size, expecting IllegalArgumentException.
 */
package ru.evrolix.shoreerosion.network;

import static org.junit.Assert.*;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ConfigPayloadCodecTest {
    /**
     * The id mixes two- and three-byte UTF-8 characters, so LENGTH counts bytes and differs from
     * JSON.length().
     */
    private static final String JSON = "{\"rules\":[{\"id\":\"Küste ✓\"}]}";
    private static final int LENGTH = JSON.getBytes(StandardCharsets.UTF_8).length;

    private static byte[] compressed() {
        ByteBuf encoded = Unpooled.buffer();
        ConfigPayloadCodec.write(encoded, JSON);
        // Drops the two-int header that write puts first, keeping only the compressed body.
        byte[] bytes = new byte[encoded.readableBytes() - 8];
        encoded.skipBytes(8).readBytes(bytes);
        return bytes;
    }

    private static void assertRejected(int uncompressedLength, int compressedLength, byte[] data) {
        ByteBuf buffer = Unpooled.buffer().writeInt(uncompressedLength).writeInt(compressedLength).writeBytes(data);
        assertThrows(IllegalArgumentException.class, () -> ConfigPayloadCodec.read(buffer));
    }

    @Test
    public void readRejectsLengthsOutsideTheirBoundsOrBeyondTheBuffer() {
        byte[] data = compressed();
        assertRejected(ConfigPayloadCodec.MAX_UNCOMPRESSED_BYTES + 1, data.length, data);
        // A compressed length of 0 is rejected. The next case fills all MAX_COMPRESSED_BYTES + 1
        // bytes, so only the bound, not a short buffer, can cause the rejection.
        assertRejected(LENGTH, 0, data);
        int tooLong = ConfigPayloadCodec.MAX_COMPRESSED_BYTES + 1;
        assertRejected(LENGTH, tooLong, new byte[tooLong]);
        // Declares one more compressed byte than the buffer holds.
        assertRejected(LENGTH, data.length + 1, data);
        // Writes a full first int but only three bytes of the second, so the header itself is
        // short.
        ByteBuf shortHeader = Unpooled.buffer().writeInt(LENGTH).writeMedium(0);
        assertThrows(IllegalArgumentException.class, () -> ConfigPayloadCodec.read(shortHeader));
    }

    @Test
    public void readRejectsADeclaredSizeThatDoesNotMatchTheExpandedData() {
        byte[] data = compressed();
        // The compressed data is intact; only the declared expanded size is one byte off, first
        // below and then above.
        assertRejected(LENGTH - 1, data.length, data);
        assertRejected(LENGTH + 1, data.length, data);
    }
}
