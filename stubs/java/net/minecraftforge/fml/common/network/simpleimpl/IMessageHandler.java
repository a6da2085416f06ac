// Stand-in for Forge's IMessageHandler, written for Shore Erosion's build and tests.
package net.minecraftforge.fml.common.network.simpleimpl;

public interface IMessageHandler<REQ extends IMessage, REPLY extends IMessage> {
    REPLY onMessage(REQ message, MessageContext context);
}
