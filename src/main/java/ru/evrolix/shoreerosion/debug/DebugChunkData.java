/*
 * Immutable record of one chunk's debugger state, keyed by a packed chunk key from which ChunkKey
 * recovers X and Z. It is serialized as a fixed 11-byte frame of key, state ordinal and progress.
 */
package ru.evrolix.shoreerosion.debug;

import io.netty.buffer.ByteBuf;

import ru.evrolix.shoreerosion.scan.ChunkKey;

public final class DebugChunkData {
    private final long chunkKey;
    private final DebugChunkState state;
    private final int scanProgress;

    public DebugChunkData(long chunkKey, DebugChunkState state, int scanProgress) {
        this.chunkKey = chunkKey;
        this.state = state;
        this.scanProgress = scanProgress;
    }

    public long getChunkKey() { return chunkKey; }

    public int getChunkX() { return ChunkKey.x(chunkKey); }

    public int getChunkZ() { return ChunkKey.z(chunkKey); }

    public DebugChunkState getState() { return state; }

    public int getScanProgress() { return scanProgress; }

    public void write(ByteBuf buffer) {
        buffer.writeLong(chunkKey);
        buffer.writeByte(state.ordinal());
        // Progress travels as an unsigned 16-bit value, so 0 to 65535 survives the round trip.
        buffer.writeShort(scanProgress);
    }

    public static DebugChunkData read(ByteBuf buffer) {
        long key = buffer.readLong();
        int state = buffer.readUnsignedByte();
        int progress = buffer.readUnsignedShort();
        // An ordinal past the last DebugChunkState constant throws ArrayIndexOutOfBoundsException.
        return new DebugChunkData(key, DebugChunkState.values()[state], progress);
    }
}
