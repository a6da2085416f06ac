// Stand-in for Forge's coremod discovery, written for Shore Erosion's build and tests: every jar
// manifest on the class path that names an FMLCorePlugin has its plugin's transformers registered.
package net.minecraftforge.fml.relauncher;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.Manifest;

import net.minecraft.launchwrapper.LaunchClassLoader;

public final class CoreModManager {
    private CoreModManager() {
    }

    public static void loadCoreMods(LaunchClassLoader classLoader) throws IOException, ReflectiveOperationException {
        Enumeration<URL> manifests = classLoader.getResources("META-INF/MANIFEST.MF");
        while (manifests.hasMoreElements()) {
            InputStream input = manifests.nextElement().openStream();
            String pluginClass;
            try {
                pluginClass = new Manifest(input).getMainAttributes().getValue("FMLCorePlugin");
            } finally {
                input.close();
            }
            if (pluginClass == null) {
                continue;
            }
            // Unlike Forge, this never runs injectData or the setup class.
            IFMLLoadingPlugin plugin = (IFMLLoadingPlugin) classLoader.loadClass(pluginClass).newInstance();
            for (String transformer : plugin.getASMTransformerClass()) {
                classLoader.registerTransformer(transformer);
            }
        }
    }
}
