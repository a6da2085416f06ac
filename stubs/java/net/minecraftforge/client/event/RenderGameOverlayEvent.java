// Stand-in for Forge's RenderGameOverlayEvent, written for Shore Erosion's build and tests.
package net.minecraftforge.client.event;

import java.util.ArrayList;

import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderGameOverlayEvent extends Event {
    /**
     * Only the left list here; Forge's Text also carries a right list.
     */
    public static class Text extends RenderGameOverlayEvent {
        private final ArrayList<String> left;

        public Text(ArrayList<String> left) {
            this.left = left;
        }

        public ArrayList<String> getLeft() {
            return left;
        }
    }
}
