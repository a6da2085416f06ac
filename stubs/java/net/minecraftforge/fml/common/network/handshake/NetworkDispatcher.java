// Stand-in for Forge's NetworkDispatcher, written for Shore Erosion's build and tests: it holds the
// mod list the client reported when it connected.
package net.minecraftforge.fml.common.network.handshake;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.NetworkManager;

public class NetworkDispatcher {
    private final Map<String, String> modList;

    public NetworkDispatcher(Map<String, String> modList) {
        this.modList = Collections.unmodifiableMap(new HashMap<String, String>(modList));
    }

    public static NetworkDispatcher get(NetworkManager manager) {
        return manager.getDispatcher();
    }

    public Map<String, String> getModList() {
        return modList;
    }
}
