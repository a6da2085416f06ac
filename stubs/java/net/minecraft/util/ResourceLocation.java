// Stand-in for Minecraft 1.12.2's ResourceLocation, written for Shore Erosion's build and tests.
package net.minecraft.util;

import java.util.Locale;

/**
 * An empty namespace before the colon throws here, whereas Minecraft 1.12.2 substitutes minecraft
 * for it.
 */
public class ResourceLocation {
    private final String namespace;
    private final String path;

    public ResourceLocation(String location) {
        int colon = location.indexOf(':');
        this.namespace = colon < 0 ? "minecraft" : location.substring(0, colon).toLowerCase(Locale.ROOT);
        this.path = (colon < 0 ? location : location.substring(colon + 1)).toLowerCase(Locale.ROOT);
        if (namespace.isEmpty() || path.isEmpty()) {
            throw new IllegalArgumentException("Invalid resource location: " + location);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
