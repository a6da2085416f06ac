// Stand-in for Forge's TickEvent, written for Shore Erosion's build and tests.
package net.minecraftforge.fml.common.gameevent;

import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.Event;

/**
 * Unlike Forge's, these events carry no type or side, only a phase.
 */
public class TickEvent extends Event {
    public final Phase phase;

    public TickEvent(Phase phase) {
        this.phase = phase;
    }

    public enum Phase {
        START,
        END
    }

    public static class WorldTickEvent extends TickEvent {
        public final World world;

        public WorldTickEvent(Phase phase, World world) {
            super(phase);
            this.world = world;
        }
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) {
            super(phase);
        }
    }
}
