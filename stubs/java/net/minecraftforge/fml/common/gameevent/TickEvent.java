// Stand-in for Forge's TickEvent, written for Shore Erosion's build and tests.
package net.minecraftforge.fml.common.gameevent;

import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.relauncher.Side;

public class TickEvent extends Event {
    public final Side side;
    public final Phase phase;

    public TickEvent(Side side, Phase phase) {
        this.side = side;
        this.phase = phase;
    }

    public enum Phase {
        START,
        END
    }

    public static class WorldTickEvent extends TickEvent {
        public final World world;

        public WorldTickEvent(Side side, Phase phase, World world) {
            super(side, phase);
            this.world = world;
        }
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) {
            super(Side.CLIENT, phase);
        }
    }
}
