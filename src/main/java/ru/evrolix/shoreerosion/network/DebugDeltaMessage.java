/*
 * Sends incremental debug changes for one dimension from server to client: task updates, task
 * removals, chunk updates and chunk removals. The wire layout is the dimension int, then these
 * four sections in that order, each led by an int count. Tasks and chunks serialize themselves
 * through DebugTaskData and DebugChunkData, while removals are plain longs. fromBytes mirrors
 * toBytes section by section and validates each count through DebugMessageCodec, and the client
 * handler passes the rebuilt DebugDelta to the ClientDebugState singleton.
 */
package ru.evrolix.shoreerosion.network;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

import ru.evrolix.shoreerosion.client.debug.ClientDebugState;
import ru.evrolix.shoreerosion.debug.DebugChunkData;
import ru.evrolix.shoreerosion.debug.DebugDelta;
import ru.evrolix.shoreerosion.debug.DebugTaskData;

public final class DebugDeltaMessage implements IMessage
{
    private DebugDelta delta;

    public DebugDeltaMessage()
    {
    }

    public DebugDeltaMessage(DebugDelta delta)
    {
        this.delta = delta;
    }

    @Override
    public void fromBytes(ByteBuf buffer)
    {
        int dimension = buffer.readInt();
        // The order of these reads must match toBytes exactly; swapping two sections would
        // misparse every later byte.
        List<DebugTaskData> taskUpdates = readTasks(buffer);
        List<Long> taskRemovals = readLongs(buffer);
        List<DebugChunkData> chunkUpdates = readChunks(buffer);
        List<Long> chunkRemovals = readLongs(buffer);
        this.delta = new DebugDelta(dimension, taskUpdates, taskRemovals, chunkUpdates, chunkRemovals);
    }

    @Override
    public void toBytes(ByteBuf buffer)
    {
        buffer.writeInt(this.delta.getDimension());
        // Counts are written as plain ints with no upper check here; readCount on the receiving
        // side rejects any count above 2,000,000.
        buffer.writeInt(this.delta.getTaskUpdates().size());
        for (DebugTaskData task : this.delta.getTaskUpdates())
        {
            task.write(buffer);
        }
        writeLongs(buffer, this.delta.getTaskRemovals());
        buffer.writeInt(this.delta.getChunkUpdates().size());
        for (DebugChunkData chunk : this.delta.getChunkUpdates())
        {
            chunk.write(buffer);
        }
        writeLongs(buffer, this.delta.getChunkRemovals());
    }

    private static List<DebugTaskData> readTasks(ByteBuf buffer)
    {
        // The count is validated before the list is sized, so a negative or oversized count fails
        // before any allocation.
        int count = DebugMessageCodec.readCount(buffer, "delta task");
        List<DebugTaskData> values = new ArrayList<DebugTaskData>(count);
        for (int index = 0; index < count; index++)
        {
            values.add(DebugTaskData.read(buffer));
        }
        return values;
    }

    private static List<DebugChunkData> readChunks(ByteBuf buffer)
    {
        int count = DebugMessageCodec.readCount(buffer, "delta chunk");
        List<DebugChunkData> values = new ArrayList<DebugChunkData>(count);
        for (int index = 0; index < count; index++)
        {
            values.add(DebugChunkData.read(buffer));
        }
        return values;
    }

    private static List<Long> readLongs(ByteBuf buffer)
    {
        // Both removal sections share this label, so the exception text names the count but not
        // which removal list it came from.
        int count = DebugMessageCodec.readCount(buffer, "delta removal");
        List<Long> values = new ArrayList<Long>(count);
        for (int index = 0; index < count; index++)
        {
            values.add(buffer.readLong());
        }
        return values;
    }

    private static void writeLongs(ByteBuf buffer, List<Long> values)
    {
        // Writes the same count-then-values shape that readLongs expects; writeLong unboxes each
        // Long, so a null element throws NullPointerException.
        buffer.writeInt(values.size());
        for (Long value : values)
        {
            buffer.writeLong(value);
        }
    }

    public static final class Handler implements IMessageHandler<DebugDeltaMessage, IMessage>
    {
        @Override
        public IMessage onMessage(DebugDeltaMessage message, MessageContext context)
        {
            Minecraft.func_71410_x().func_152344_a(new Runnable()
            {
                @Override
                public void run()
                {
                    ClientDebugState.getInstance().applyDelta(message.delta);
                }
            });
            return null;
        }
    }
}
