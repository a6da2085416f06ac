/*
 * Carries the serialized configuration and the recipient's administrator flag from server to
 * client, answering ConfigRequestMessage. The JSON uses ConfigPayloadCodec framing and the flag
 * follows it as one boolean byte, so fromBytes must read the two in the same order that toBytes
 * writes them. The client handler passes both values to ClientConfigState inside a Runnable.
 */
package ru.evrolix.shoreerosion.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

import ru.evrolix.shoreerosion.client.debug.ClientConfigState;

public final class ConfigResponseMessage implements IMessage
{
    /**
     * Null until set by the constructor or fromBytes; encoding a null string makes
     * ConfigPayloadCodec throw.
     */
    private String documentJson;
    private boolean administrator;

    public ConfigResponseMessage()
    {
    }

    public ConfigResponseMessage(String documentJson, boolean administrator)
    {
        this.documentJson = documentJson;
        this.administrator = administrator;
    }

    @Override
    public void fromBytes(ByteBuf buffer)
    {
        this.documentJson = ConfigPayloadCodec.read(buffer);
        // The codec consumes exactly its eight header bytes plus the compressed body, which leaves
        // the boolean as the next byte.
        this.administrator = buffer.readBoolean();
    }

    @Override
    public void toBytes(ByteBuf buffer)
    {
        ConfigPayloadCodec.write(buffer, this.documentJson);
        buffer.writeBoolean(this.administrator);
    }

    public String getDocumentJson()
    {
        return this.documentJson;
    }

    public boolean isAdministrator()
    {
        return this.administrator;
    }

    public static final class Handler implements IMessageHandler<ConfigResponseMessage, IMessage>
    {
        @Override
        public IMessage onMessage(ConfigResponseMessage message, MessageContext context)
        {
            Minecraft.func_71410_x().func_152344_a(new Runnable()
            {
                @Override
                public void run()
                {
                    ClientConfigState.receiveServerConfiguration(
                            message.documentJson,
                            message.administrator);
                }
            });
            return null;
        }
    }
}
