/*
 * Carries a configuration document as JSON from client to server and applies it there. The string
 * goes through ConfigPayloadCodec in both directions, so that class's gzip framing and size limits
 * hold for this message. On the server, the handler wraps the apply step in a Runnable passed to
 * func_152344_a on the player's func_71121_q(). It then sends the resulting status back to that
 * player and broadcasts a reload to the server's clients only on SUCCESS. The handler returns
 * null, so no reply travels through the return value.
 */
package ru.evrolix.shoreerosion.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

import ru.evrolix.shoreerosion.config.ConfigApplyStatus;
import ru.evrolix.shoreerosion.config.ServerConfigManager;

public final class ConfigApplyMessage implements IMessage
{
    /**
     * Stays null after the no-argument constructor until fromBytes fills it; writing a message
     * whose JSON is still null makes ConfigPayloadCodec throw IllegalArgumentException.
     */
    private String documentJson;

    public ConfigApplyMessage()
    {
    }

    public ConfigApplyMessage(String documentJson)
    {
        this.documentJson = documentJson;
    }

    @Override
    public void fromBytes(ByteBuf buffer)
    {
        this.documentJson = ConfigPayloadCodec.read(buffer);
    }

    @Override
    public void toBytes(ByteBuf buffer)
    {
        ConfigPayloadCodec.write(buffer, this.documentJson);
    }

    public String getDocumentJson()
    {
        return this.documentJson;
    }

    public static final class Handler implements IMessageHandler<ConfigApplyMessage, IMessage>
    {
        @Override
        public IMessage onMessage(ConfigApplyMessage message, MessageContext context)
        {
            EntityPlayerMP player = context.getServerHandler().field_147369_b;
            player.func_71121_q().func_152344_a(new Runnable()
            {
                @Override
                public void run()
                {
                    ConfigApplyStatus result = ServerConfigManager.apply(player, message.documentJson);
                    ErosionNetwork.sendConfigApplyResult(player, result);
                    // A failed apply still reports its status to the sender but triggers no
                    // broadcast, so other clients only reload after a change the manager accepted.
                    if (result == ConfigApplyStatus.SUCCESS)
                    {
                        ErosionNetwork.broadcastConfigReload(player.func_184102_h());
                    }
                }
            });
            return null;
        }
    }
}
