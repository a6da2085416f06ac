// Stand-in for Minecraft 1.12.2's EntityPlayer, written for Shore Erosion's build and tests.
package net.minecraft.entity.player;

import java.util.UUID;

import net.minecraft.entity.Entity;

public class EntityPlayer extends Entity {
    private final UUID uniqueId;
    private final String name;

    public EntityPlayer(UUID uniqueId, String name) {
        this.uniqueId = uniqueId;
        this.name = name;
    }

    public UUID func_110124_au() {
        return uniqueId;
    }

    public String func_70005_c_() {
        return name;
    }
}
