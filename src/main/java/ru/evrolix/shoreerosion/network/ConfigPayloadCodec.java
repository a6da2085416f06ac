/*
 * Frames a JSON string for the network as a gzip body preceded by two int headers: the UTF-8
 * length before compression and the compressed length. write encodes the string and checks both
 * sizes against the limits before it writes anything. read checks the headers and the readable
 * bytes, then inflates in 8192-byte chunks, failing as soon as the output passes the declared or
 * maximum size and rejecting any total that differs from the header. Every failure surfaces as
 * IllegalArgumentException, including IOExceptions from the gzip streams.
 */
package ru.evrolix.shoreerosion.network;

import io.netty.buffer.ByteBuf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class ConfigPayloadCodec
{
    /**
     * Both limits are checked on the writing and the reading side; the compressed minimum is 1
     * because a gzip stream always contains at least its header.
     */
    public static final int MAX_UNCOMPRESSED_BYTES = 2097152;
    public static final int MAX_COMPRESSED_BYTES = 30720;

    private ConfigPayloadCodec()
    {
    }

    public static void write(ByteBuf buffer, String json)
    {
        // Encoding and its limit checks finish before the first write, so a payload that fails
        // leaves the buffer untouched.
        Encoded encoded = encode(json);
        buffer.writeInt(encoded.uncompressedLength);
        buffer.writeInt(encoded.compressed.length);
        buffer.writeBytes(encoded.compressed);
    }

    public static String read(ByteBuf buffer)
    {
        // Eight bytes cover the two int headers, so a shorter buffer fails here with a clear
        // message rather than inside readInt.
        if (buffer.readableBytes() < 8)
        {
            throw new IllegalArgumentException("Incomplete Shore Erosion configuration payload");
        }

        int uncompressedLength = buffer.readInt();
        int compressedLength = buffer.readInt();
        requireRange(uncompressedLength, 0, MAX_UNCOMPRESSED_BYTES, "Uncompressed configuration");
        requireRange(compressedLength, 1, MAX_COMPRESSED_BYTES, "Compressed configuration");
        // Checked before the array is allocated, so a header claiming 30720 bytes on a buffer
        // holding 100 fails without reading the body.
        if (buffer.readableBytes() < compressedLength)
        {
            throw new IllegalArgumentException("Incomplete compressed Shore Erosion configuration");
        }

        byte[] compressed = new byte[compressedLength];
        buffer.readBytes(compressed);
        byte[] decoded = decompress(compressed, uncompressedLength);
        return new String(decoded, StandardCharsets.UTF_8);
    }

    private static Encoded encode(String json)
    {
        if (json == null)
        {
            throw new IllegalArgumentException("Shore Erosion configuration is required");
        }

        byte[] plain = json.getBytes(StandardCharsets.UTF_8);
        requireRange(plain.length, 0, MAX_UNCOMPRESSED_BYTES, "Uncompressed configuration");
        byte[] compressed = compress(plain);
        requireRange(compressed.length, 1, MAX_COMPRESSED_BYTES, "Compressed configuration");
        return new Encoded(plain.length, compressed);
    }

    private static byte[] compress(byte[] plain)
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream(Math.min(plain.length, 8192));
        try
        {
            GZIPOutputStream gzip = new GZIPOutputStream(output);
            gzip.write(plain);
            // finish and close complete the gzip trailer before toByteArray copies the bytes, so
            // the copy is a whole stream that decompress can read to its end.
            gzip.finish();
            gzip.close();
            return output.toByteArray();
        }
        catch (IOException exception)
        {
            throw new IllegalArgumentException("Could not compress Shore Erosion configuration", exception);
        }
    }

    private static byte[] decompress(byte[] compressed, int expectedLength)
    {
        // The initial capacity is capped at 8192 whatever the header claims, and the stream grows
        // as real data arrives.
        ByteArrayOutputStream output = new ByteArrayOutputStream(Math.min(expectedLength, 8192));
        // The stream is closed on every exit, so a rejected payload does not hold the inflater.
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(compressed)))
        {
            byte[] chunk = new byte[8192];
            int total = 0;
            int read;
            while ((read = gzip.read(chunk)) >= 0)
            {
                total += read;
                // The check runs on each chunk before it is stored, so output stops growing once
                // it passes the header; a header of 1000 with a body inflating to 9000 fails at
                // the first chunk that pushes the total past 1000.
                if (total > MAX_UNCOMPRESSED_BYTES || total > expectedLength)
                {
                    throw new IllegalArgumentException("Expanded Shore Erosion configuration exceeds its declared size");
                }
                output.write(chunk, 0, read);
            }
            // This catches bodies shorter than declared, such as a header of 500 with only 400
            // inflated bytes.
            if (total != expectedLength)
            {
                throw new IllegalArgumentException("Shore Erosion configuration size does not match its header");
            }
            return output.toByteArray();
        }
        catch (IOException exception)
        {
            throw new IllegalArgumentException("Could not decompress Shore Erosion configuration", exception);
        }
    }

    private static void requireRange(int value, int minimum, int maximum, String name)
    {
        // Both bounds are inclusive: a value equal to minimum or maximum passes.
        if (value < minimum || value > maximum)
        {
            throw new IllegalArgumentException(
                    name + " size must be between " + minimum + " and " + maximum + " bytes");
        }
    }

    /**
     * Pairs the compressed bytes with the plain length so write can emit both headers without
     * measuring the string again.
     */
    private static final class Encoded
    {
        private final int uncompressedLength;
        private final byte[] compressed;

        private Encoded(int uncompressedLength, byte[] compressed)
        {
            this.uncompressedLength = uncompressedLength;
            this.compressed = compressed;
        }
    }
}
