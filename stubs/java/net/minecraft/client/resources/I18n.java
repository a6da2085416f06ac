// Stand-in for Minecraft 1.12.2's client I18n, written for Shore Erosion's build and tests: the
// en_us lang files of Minecraft, Forge and each loaded mod, read from the class path.
package net.minecraft.client.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;

import net.minecraftforge.fml.common.FMLModContainer;
import net.minecraftforge.fml.common.Loader;

/**
 * Translations come only from en_us files on the class path, cached until the active mod count
 * changes, rather than from the chosen language and resource packs as in the game; later files
 * overwrite earlier keys.
 */
public final class I18n {
    private static final Map<String, String> TRANSLATIONS = new HashMap<String, String>();
    private static int loadedModCount = -1;

    private I18n() {
    }

    public static synchronized String func_135052_a(String key, Object... arguments) {
        List<FMLModContainer> mods = Loader.instance().getActiveModList();
        if (mods.size() != loadedModCount) {
            List<String> domains = new ArrayList<String>();
            domains.add("minecraft");
            domains.add("forge");
            for (FMLModContainer mod : mods) {
                domains.add(mod.getModId());
            }
            TRANSLATIONS.clear();
            for (String domain : domains) {
                read("assets/" + domain + "/lang/en_us.lang");
            }
            loadedModCount = mods.size();
        }
        String translation = TRANSLATIONS.get(key);
        if (translation == null) {
            return key;
        }
        try {
            return String.format(translation, arguments);
        } catch (IllegalFormatException exception) {
            return "Format error: " + translation;
        }
    }

    private static void read(String path) {
        try {
            Enumeration<URL> files = I18n.class.getClassLoader().getResources(path);
            while (files.hasMoreElements()) {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        int separator = line.indexOf('=');
                        if (!line.startsWith("#") && separator > 0) {
                            TRANSLATIONS.put(line.substring(0, separator), line.substring(separator + 1));
                        }
                    }
                } finally {
                    reader.close();
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
