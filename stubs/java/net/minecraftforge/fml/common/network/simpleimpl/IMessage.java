// Stand-in for Forge's IMessage, written for Shore Erosion's build and tests.
package net.minecraftforge.fml.common.network.simpleimpl;

import io.netty.buffer.ByteBuf;

public interface IMessage {
    void fromBytes(ByteBuf buffer);

    void toBytes(ByteBuf buffer);
}
