/*
 * Empty client-to-server request for the current configuration. Inside a Runnable given to
 * func_152344_a on the player's func_71121_q(), the handler serializes the ServerConfigManager
 * document through ShoreErosionConfigStore. It then answers only the requesting player through
 * ErosionNetwork, adding whether that player counts as an administrator.
 */
package ru.evrolix.shoreerosion.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

import ru.evrolix.shoreerosion.config.ServerConfigManager;
import ru.evrolix.shoreerosion.config.ShoreErosionConfigDocument;
import ru.evrolix.shoreerosion.config.ShoreErosionConfigStore;

public final class ConfigRequestMessage implements IMessage
{
    @Override
    public void fromBytes(ByteBuf buffer)
    {
    }

    @Override
    public void toBytes(ByteBuf buffer)
    {
    }

    public static final class Handler implements IMessageHandler<ConfigRequestMessage, IMessage>
    {
        @Override
        public IMessage onMessage(ConfigRequestMessage message, MessageContext context)
        {
            EntityPlayerMP player = context.getServerHandler().field_147369_b;
            player.func_71121_q().func_152344_a(new Runnable()
            {
                @Override
                public void run()
                {
                    ShoreErosionConfigDocument document = ServerConfigManager.getDocument();
                    String json = ShoreErosionConfigStore.serialize(document);
                    // The administrator flag is computed for each request from the sending player,
                    // so the reply tells the client whether it may offer editing.
                    ErosionNetwork.sendConfigResponse(
                            player,
                            json,
                            ServerConfigManager.isAdministrator(player));
                }
            });
            // Returns null because the answer goes out separately through ErosionNetwork from
            // inside the Runnable.
            return null;
        }
    }
}
