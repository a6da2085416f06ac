import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraftforge.fml.relauncher.CoreModManager;

/**
 * Starts Shore Erosion the way Forge does, on the stand-ins: LaunchWrapper's class loader with the
 * coremods named by the jar manifests, then the game itself inside that loader.
 */
public final class ShoreErosionExample {
    private ShoreErosionExample() {
    }

    public static void main(String[] arguments) throws Exception {
        LaunchClassLoader classLoader = new LaunchClassLoader(ShoreErosionExample.class.getClassLoader());
        CoreModManager.loadCoreMods(classLoader);
        // Set before the game class loads, so code that resolves classes through the context
        // loader gets them from the LaunchClassLoader too.
        Thread.currentThread().setContextClassLoader(classLoader);
        // Loaded by name through the new loader, so the game and mod classes pass through the
        // coremods' transformers.
        classLoader.loadClass("ShoreErosionExampleGame").getMethod("run").invoke(null);
    }
}
