// Stand-in for Minecraft 1.12.2's EntityPlayerSP, written for Shore Erosion's build and tests.
package net.minecraft.client.entity;

import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;

public class EntityPlayerSP extends EntityPlayer {
    public EntityPlayerSP(UUID uniqueId, String name) {
        super(uniqueId, name);
    }
}
