/*
 * Asks the server to turn debug observation on or off for the sending player, carried as one
 * boolean byte. The handler runs in a Runnable given to func_152344_a on the player's
 * func_71121_q(). When ServerConfigManager does not allow debug, it refuses to enable and sends
 * the player a translated status message. Otherwise it looks up the ErosionWorldSystem for the
 * player's world and sets or clears the player as a debug observer.
 */
package ru.evrolix.shoreerosion.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

import ru.evrolix.shoreerosion.config.ServerConfigManager;
import ru.evrolix.shoreerosion.engine.ErosionManager;
import ru.evrolix.shoreerosion.engine.ErosionWorldSystem;

public final class DebugToggleMessage implements IMessage
{
    private boolean enabled;

    public DebugToggleMessage()
    {
    }

    public DebugToggleMessage(boolean enabled)
    {
        this.enabled = enabled;
    }

    @Override
    public void fromBytes(ByteBuf buffer)
    {
        this.enabled = buffer.readBoolean();
    }

    @Override
    public void toBytes(ByteBuf buffer)
    {
        buffer.writeBoolean(this.enabled);
    }

    public boolean isEnabled()
    {
        return this.enabled;
    }

    public static final class Handler implements IMessageHandler<DebugToggleMessage, IMessage>
    {
        @Override
        public IMessage onMessage(DebugToggleMessage message, MessageContext context)
        {
            EntityPlayerMP player = context.getServerHandler().field_147369_b;
            player.func_71121_q().func_152344_a(new Runnable()
            {
                @Override
                public void run()
                {
                    // Only enabling is gated, so a disable request still reaches setDebugObserver
                    // and a player can leave debug mode after the server forbids it.
                    if (message.enabled && !ServerConfigManager.isDebugAllowed())
                    {
                        player.func_146105_b(new TextComponentTranslation(
                                "shoreerosion.message.debug_disabled_by_server"), true);
                        // Returning here skips the world lookup, so a refused request leaves the
                        // player's observer state unchanged.
                        return;
                    }

                    ErosionWorldSystem system = ErosionManager.get(player.func_71121_q());
                    // When ErosionManager.get gives null for this world, the request is dropped
                    // without any message to the player.
                    if (system != null)
                    {
                        system.setDebugObserver(player, message.enabled);
                    }
                }
            });
            return null;
        }
    }
}
