/*
 * Empty server-to-client signal, with no bytes on the wire, telling the client that the server's
 * runtime configuration was reloaded; ConfigApplyMessage broadcasts it after a successful apply.
 * The handler passes the notice to ClientConfigState inside a Runnable given to func_152344_a and
 * returns null, so nothing is sent back.
 */
package ru.evrolix.shoreerosion.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

import ru.evrolix.shoreerosion.client.debug.ClientConfigState;

public final class ConfigReloadMessage implements IMessage
{
    @Override
    public void fromBytes(ByteBuf buffer)
    {
    }

    @Override
    public void toBytes(ByteBuf buffer)
    {
    }

    public static final class Handler implements IMessageHandler<ConfigReloadMessage, IMessage>
    {
        @Override
        public IMessage onMessage(ConfigReloadMessage message, MessageContext context)
        {
            Minecraft.func_71410_x().func_152344_a(new Runnable()
            {
                @Override
                public void run()
                {
                    ClientConfigState.receiveServerRuntimeReload();
                }
            });
            return null;
        }
    }
}
