package ru.evrolix.shoreerosion;

import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraftforge.fml.relauncher.CoreModManager;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.InitializationError;

/**
 * Runs a test class as the game runs the mod: loaded, with the game's classes, through LaunchWrapper's
 * class loader and the coremods the jar manifests name. Each test class gets its own loader, so the
 * game's and the mod's static state starts fresh for it.
 */
public final class GameTestRunner extends BlockJUnit4ClassRunner {
    public GameTestRunner(Class<?> testClass) throws InitializationError {
        super(launch(testClass));
    }

    private static Class<?> launch(Class<?> testClass) throws InitializationError {
        try {
            // The test's own loader is the parent, so classes excluded below come from it.
            LaunchClassLoader classLoader = new LaunchClassLoader(testClass.getClassLoader());
            // JUnit and Hamcrest must stay shared with the runner. Otherwise annotations and
            // assertion errors loaded here would be different classes from the ones the runner
            // checks.
            classLoader.addClassLoaderExclusion("org.junit.");
            classLoader.addClassLoaderExclusion("junit.");
            classLoader.addClassLoaderExclusion("org.hamcrest.");
            // Coremods are registered before the test class loads, so their transformers apply to
            // every game class it reaches.
            CoreModManager.loadCoreMods(classLoader);
            return classLoader.loadClass(testClass.getName());
        } catch (Exception exception) {
            throw new InitializationError(exception);
        }
    }
}
