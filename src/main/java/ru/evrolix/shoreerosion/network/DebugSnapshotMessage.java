/*
 * Sends the full debug state for one dimension from server to client. The layout is an int
 * dimension, an int-counted list of tasks, then an int-counted list of chunks, each entry
 * serialized by its own class. fromBytes validates both counts through DebugMessageCodec before
 * reading entries, and the client handler passes the result to ClientDebugState.applySnapshot.
 * encodedSize returns a byte estimate of this layout that can be compared with MAX_ENCODED_BYTES.
 */
package ru.evrolix.shoreerosion.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

import ru.evrolix.shoreerosion.client.debug.ClientDebugState;
import ru.evrolix.shoreerosion.debug.DebugChunkData;
import ru.evrolix.shoreerosion.debug.DebugSnapshot;
import ru.evrolix.shoreerosion.debug.DebugTaskData;

public final class DebugSnapshotMessage implements IMessage
{
    /**
     * 900 * 1024 = 921600 bytes; toBytes itself never checks the encoded size against this limit.
     */
    public static final int MAX_ENCODED_BYTES = 900 * 1024;

    private DebugSnapshot snapshot;

    public DebugSnapshotMessage()
    {
    }

    public DebugSnapshotMessage(DebugSnapshot snapshot)
    {
        this.snapshot = snapshot;
    }

    // Estimated size in bytes of the snapshot once serialized by toBytes.
    public static int encodedSize(DebugSnapshot snapshot)
    {
        // Twelve bytes cover the three ints that toBytes writes: dimension, task count and chunk
        // count.
        int size = 12;
        for (DebugTaskData task : snapshot.getTasks())
        {
            int ruleIdBytes = task.getRuleId().getBytes(StandardCharsets.UTF_8).length;
            // Each task adds 8, a variable-length prefix, the UTF-8 rule id, 1 and 8; a rule id of
            // 3 UTF-8 bytes therefore adds 8 + 1 + 3 + 1 + 8 = 21.
            size += 8 + variableIntSize(ruleIdBytes) + ruleIdBytes + 1 + 8;
        }
        // Every chunk is counted at a fixed 11 bytes, whatever its contents.
        size += snapshot.getChunks().size() * 11;
        return size;
    }

    /**
     * Counts the 7-bit groups of value: 127 needs 1 byte, and 300 needs 2 because 300 >>> 7 = 2
     * fits in 7 bits; the unsigned shift lets a negative value end the loop at 5 bytes.
     */
    private static int variableIntSize(int value)
    {
        int bytes = 1;
        while ((value & ~0x7F) != 0)
        {
            value >>>= 7;
            bytes++;
        }
        return bytes;
    }

    @Override
    public void fromBytes(ByteBuf buffer)
    {
        int dimension = buffer.readInt();
        int taskCount = DebugMessageCodec.readCount(buffer, "snapshot task");
        List<DebugTaskData> tasks = new ArrayList<DebugTaskData>(taskCount);
        for (int index = 0; index < taskCount; index++)
        {
            tasks.add(DebugTaskData.read(buffer));
        }
        int chunkCount = DebugMessageCodec.readCount(buffer, "snapshot chunk");
        List<DebugChunkData> chunks = new ArrayList<DebugChunkData>(chunkCount);
        for (int index = 0; index < chunkCount; index++)
        {
            chunks.add(DebugChunkData.read(buffer));
        }
        this.snapshot = new DebugSnapshot(dimension, tasks, chunks);
    }

    @Override
    public void toBytes(ByteBuf buffer)
    {
        buffer.writeInt(this.snapshot.getDimension());
        buffer.writeInt(this.snapshot.getTasks().size());
        for (DebugTaskData task : this.snapshot.getTasks())
        {
            task.write(buffer);
        }
        buffer.writeInt(this.snapshot.getChunks().size());
        for (DebugChunkData chunk : this.snapshot.getChunks())
        {
            chunk.write(buffer);
        }
    }

    public static final class Handler implements IMessageHandler<DebugSnapshotMessage, IMessage>
    {
        @Override
        public IMessage onMessage(DebugSnapshotMessage message, MessageContext context)
        {
            Minecraft.func_71410_x().func_152344_a(new Runnable()
            {
                @Override
                public void run()
                {
                    ClientDebugState.getInstance().applySnapshot(message.snapshot);
                }
            });
            return null;
        }
    }
}
