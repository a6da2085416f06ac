/*
 * Sends the outcome of a configuration apply from server to client as one unsigned byte holding
 * the ConfigApplyStatus ordinal, and hands it to ClientConfigState on the client. Because the
 * ordinal is the wire value, both sides must declare the ConfigApplyStatus constants in the same
 * order.
 */
package ru.evrolix.shoreerosion.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

import ru.evrolix.shoreerosion.client.debug.ClientConfigState;
import ru.evrolix.shoreerosion.config.ConfigApplyStatus;

public final class ConfigApplyResultMessage implements IMessage
{
    private ConfigApplyStatus status;

    public ConfigApplyResultMessage()
    {
    }

    public ConfigApplyResultMessage(ConfigApplyStatus status)
    {
        this.status = status;
    }

    @Override
    public void fromBytes(ByteBuf buffer)
    {
        // readUnsignedByte yields 0 to 255, so only the upper bound needs checking; with four
        // constants, for example, a byte of 4 or more is rejected instead of indexing past the
        // array.
        int ordinal = buffer.readUnsignedByte();
        ConfigApplyStatus[] values = ConfigApplyStatus.values();
        if (ordinal >= values.length)
        {
            throw new IllegalArgumentException("Unknown Shore Erosion apply result: " + ordinal);
        }
        this.status = values[ordinal];
    }

    @Override
    public void toBytes(ByteBuf buffer)
    {
        // writeByte keeps only the low eight bits of the ordinal, so this encoding holds while the
        // enum has at most 256 constants.
        buffer.writeByte(this.status.ordinal());
    }

    public ConfigApplyStatus getStatus()
    {
        return this.status;
    }

    public static final class Handler implements IMessageHandler<ConfigApplyResultMessage, IMessage>
    {
        @Override
        public IMessage onMessage(ConfigApplyResultMessage message, MessageContext context)
        {
            Minecraft.func_71410_x().func_152344_a(new Runnable()
            {
                @Override
                public void run()
                {
                    ClientConfigState.receiveApplyResult(message.status);
                }
            });
            return null;
        }
    }
}
