package ru.evrolix.shoreerosion.network;

import static org.junit.Assert.*;
import static ru.evrolix.shoreerosion.debug.DebugChunkState.*;
import static ru.evrolix.shoreerosion.debug.DebugTaskState.*;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Arrays;
import java.util.List;

import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;

import org.junit.Test;

import ru.evrolix.shoreerosion.config.ConfigApplyStatus;
import ru.evrolix.shoreerosion.debug.DebugChunkData;
import ru.evrolix.shoreerosion.debug.DebugDelta;
import ru.evrolix.shoreerosion.debug.DebugSnapshot;
import ru.evrolix.shoreerosion.debug.DebugTaskData;
import ru.evrolix.shoreerosion.scan.ChunkKey;

public class DebugMessagesTest {
    private static final List<DebugTaskData> TASKS = Arrays.asList(
        new DebugTaskData(new BlockPos(-30000, 5, -17).func_177986_g(), "rule_é", TIMER, 1234567890123L),
        // A 200-byte id takes a two-byte length prefix.
        new DebugTaskData(new BlockPos(7, 255, -1).func_177986_g(), new String(new char[200]).replace('\0', 'r'),
            READY, 0L));
    private static final List<DebugChunkData> CHUNKS = Arrays.asList(
        new DebugChunkData(ChunkKey.of(-3, -7), SCANNING, 255),
        new DebugChunkData(ChunkKey.of(4, -1), SCANNED, 256),
        new DebugChunkData(ChunkKey.of(-2000, 9), WAITING, 0));

    /**
     * Decodes the bytes into a new message and encodes that again: the same bytes come back only
     * when every field was read into its place.
     */
    private static void assertDecodesToTheSameMessage(ByteBuf written, IMessage decoded) {
        byte[] expected = new byte[written.readableBytes()];
        written.getBytes(written.readerIndex(), expected);
        decoded.fromBytes(written);
        assertEquals(0, written.readableBytes());
        ByteBuf reencoded = Unpooled.buffer();
        decoded.toBytes(reencoded);
        byte[] actual = new byte[reencoded.readableBytes()];
        reencoded.readBytes(actual);
        assertArrayEquals(expected, actual);
    }

    @Test
    public void snapshotRoundTripKeepsEveryFieldAndItsEncodedSizeIsTheBytesWritten() {
        DebugSnapshot snapshot = new DebugSnapshot(-1, TASKS, CHUNKS);
        ByteBuf buffer = Unpooled.buffer();
        new DebugSnapshotMessage(snapshot).toBytes(buffer);
        assertEquals(DebugSnapshotMessage.encodedSize(snapshot), buffer.readableBytes());
        assertDecodesToTheSameMessage(buffer, new DebugSnapshotMessage());
    }

    @Test
    public void deltaRoundTripKeepsEveryListInItsPlace() {
        List<Long> taskRemovals = Arrays.asList(new BlockPos(-5, 0, -9).func_177986_g());
        List<Long> chunkRemovals = Arrays.asList(ChunkKey.of(-8, 3), ChunkKey.of(1, -1));
        ByteBuf buffer = Unpooled.buffer();
        new DebugDeltaMessage(new DebugDelta(-1, TASKS, taskRemovals, CHUNKS, chunkRemovals)).toBytes(buffer);
        assertDecodesToTheSameMessage(buffer, new DebugDeltaMessage());
    }

    @Test
    public void listCountsMustLieBetweenZeroAndTwoMillion() {
        assertEquals(0, DebugMessageCodec.readCount(Unpooled.buffer().writeInt(0), "test"));
        assertEquals(2000000, DebugMessageCodec.readCount(Unpooled.buffer().writeInt(2000000), "test"));
        for (int count : new int[] {-1, 2000001}) {
            ByteBuf buffer = Unpooled.buffer().writeInt(0).writeInt(count);
            assertThrows(IllegalArgumentException.class, () -> new DebugSnapshotMessage().fromBytes(buffer));
        }
    }

    @Test
    public void applyResultDecodesTheLastStatusAndRejectsUnknownOrdinals() {
        ByteBuf buffer = Unpooled.buffer();
        new ConfigApplyResultMessage(ConfigApplyStatus.APPLY_FAILED).toBytes(buffer);
        ConfigApplyResultMessage decoded = new ConfigApplyResultMessage();
        decoded.fromBytes(buffer);
        assertEquals(ConfigApplyStatus.APPLY_FAILED, decoded.getStatus());
        for (int ordinal : new int[] {ConfigApplyStatus.values().length, 255}) {
            ByteBuf unknown = Unpooled.buffer().writeByte(ordinal);
            assertThrows(IllegalArgumentException.class, () -> new ConfigApplyResultMessage().fromBytes(unknown));
        }
    }
}
