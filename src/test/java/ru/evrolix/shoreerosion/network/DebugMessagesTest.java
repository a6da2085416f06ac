/*
 * Checks that DebugMessageCodec.readCount accepts counts from 0 to 2,000,000 and that
 * DebugSnapshotMessage rejects counts outside that range. It also checks that
 * ConfigApplyResultMessage round-trips its status and rejects status ordinals it does not know.
 */
package ru.evrolix.shoreerosion.network;

import static org.junit.Assert.*;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.junit.Test;

import ru.evrolix.shoreerosion.config.ConfigApplyStatus;

public class DebugMessagesTest {
    @Test
    public void listCountsMustLieBetweenZeroAndTwoMillion() {
        // Both ends are accepted; the loop below feeds -1 and 2000001 through a snapshot message
        // instead.
        assertEquals(0, DebugMessageCodec.readCount(Unpooled.buffer().writeInt(0), "test"));
        assertEquals(2000000, DebugMessageCodec.readCount(Unpooled.buffer().writeInt(2000000), "test"));
        for (int count : new int[] {-1, 2000001}) {
            // In the frame this test builds, the count follows a leading zero int.
            ByteBuf buffer = Unpooled.buffer().writeInt(0).writeInt(count);
            assertThrows(IllegalArgumentException.class, () -> new DebugSnapshotMessage().fromBytes(buffer));
        }
    }

    @Test
    public void applyResultDecodesTheLastStatusAndRejectsUnknownOrdinals() {
        ByteBuf buffer = Unpooled.buffer();
        // The status is written and then read back from the same buffer.
        new ConfigApplyResultMessage(ConfigApplyStatus.APPLY_FAILED).toBytes(buffer);
        ConfigApplyResultMessage decoded = new ConfigApplyResultMessage();
        decoded.fromBytes(buffer);
        assertEquals(ConfigApplyStatus.APPLY_FAILED, decoded.getStatus());
        // values().length is the first ordinal past the last constant, and 255 is the largest
        // value one unsigned byte holds.
        for (int ordinal : new int[] {ConfigApplyStatus.values().length, 255}) {
            ByteBuf unknown = Unpooled.buffer().writeByte(ordinal);
            assertThrows(IllegalArgumentException.class, () -> new ConfigApplyResultMessage().fromBytes(unknown));
        }
    }
}
