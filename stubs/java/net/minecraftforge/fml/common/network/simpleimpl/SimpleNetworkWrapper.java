// Stand-in for Forge's SimpleNetworkWrapper, written for Shore Erosion's build and tests: an
// in-process channel. Each send writes the discriminator and the message's toBytes, reads them back
// into a new instance with fromBytes, and runs the receiving side's handler. A message for a client
// that does not run in this process is decoded and kept on that player's connection.
package net.minecraftforge.fml.common.network.simpleimpl;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.NetworkManager;
import net.minecraftforge.fml.relauncher.Side;

public class SimpleNetworkWrapper {
    private final String name;
    private final Map<Class<?>, Integer> discriminators = new HashMap<Class<?>, Integer>();
    private final Map<Integer, Class<? extends IMessage>> messageTypes = new HashMap<Integer, Class<? extends IMessage>>();
    private final Map<Integer, IMessageHandler<IMessage, IMessage>> clientHandlers =
            new HashMap<Integer, IMessageHandler<IMessage, IMessage>>();
    private final Map<Integer, IMessageHandler<IMessage, IMessage>> serverHandlers =
            new HashMap<Integer, IMessageHandler<IMessage, IMessage>>();

    public SimpleNetworkWrapper(String name) {
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> messageHandler, Class<REQ> requestMessageType,
            int discriminator, Side side) {
        try {
            Integer key = Integer.valueOf(discriminator);
            discriminators.put(requestMessageType, key);
            messageTypes.put(key, requestMessageType);
            (side == Side.CLIENT ? clientHandlers : serverHandlers)
                    .put(key, (IMessageHandler<IMessage, IMessage>) messageHandler.newInstance());
        } catch (ReflectiveOperationException exception) {
            throw new IllegalArgumentException("Cannot create handler for channel " + name, exception);
        }
    }

    public void sendToServer(IMessage message) {
        NetHandlerPlayClient connection = Minecraft.func_71410_x().func_147114_u();
        if (connection == null) {
            throw new IllegalStateException("The client is not connected to a server");
        }
        NetHandlerPlayServer serverHandler = connection.getNetworkManager().getServerHandler();
        IMessage received = transfer(message);
        // Runs the handler on the calling thread within this call and drops its reply; Forge
        // handles messages on the network thread and sends back a non-null reply.
        serverHandlers.get(discriminators.get(received.getClass()))
                .onMessage(received, new MessageContext(serverHandler));
    }

    public void sendTo(IMessage message, EntityPlayerMP player) {
        NetworkManager manager = player.field_71135_a.field_147371_a;
        IMessage received = transfer(message);
        if (manager.getClientHandler() == null) {
            manager.getUndeliveredMessages().add(received);
            return;
        }
        clientHandlers.get(discriminators.get(received.getClass()))
                .onMessage(received, new MessageContext(null));
    }

    private IMessage transfer(IMessage message) {
        Integer discriminator = discriminators.get(message.getClass());
        if (discriminator == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName());
        }
        ByteBuf buffer = Unpooled.buffer();
        buffer.writeByte(discriminator.intValue());
        message.toBytes(buffer);
        try {
            IMessage received = messageTypes.get(Integer.valueOf(buffer.readUnsignedByte())).newInstance();
            received.fromBytes(buffer);
            return received;
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Cannot create message on channel " + name, exception);
        }
    }
}
