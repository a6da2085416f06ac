// Stand-in for LaunchWrapper's LaunchClassLoader, written for Shore Erosion's build and tests:
// it defines the game's classes itself and runs every registered transformer over their bytes.
package net.minecraft.launchwrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Defines each class outside its exclusion prefixes itself, from bytes read through the parent and
 * passed through the transformers in the order they were registered, rather than from its own list
 * of URLs as LaunchWrapper does.
 */
public class LaunchClassLoader extends ClassLoader {
    private final List<IClassTransformer> transformers = new ArrayList<IClassTransformer>();
    private final List<String> exclusions = new ArrayList<String>();

    public LaunchClassLoader(ClassLoader sources) {
        super(sources);
        // The platform, the loader itself and the coremod interfaces stay shared with the parent.
        addClassLoaderExclusion("java.");
        addClassLoaderExclusion("javax.");
        addClassLoaderExclusion("jdk.");
        addClassLoaderExclusion("sun.");
        addClassLoaderExclusion("org.apache.logging.");
        addClassLoaderExclusion("org.lwjgl.");
        addClassLoaderExclusion("net.minecraft.launchwrapper.");
        addClassLoaderExclusion("net.minecraftforge.fml.relauncher.");
    }

    public void addClassLoaderExclusion(String prefix) {
        exclusions.add(prefix);
    }

    /**
     * A transformer that cannot be created throws here, whereas LaunchWrapper logs the failure and
     * carries on.
     */
    public void registerTransformer(String transformerClassName) {
        try {
            transformers.add((IClassTransformer) loadClass(transformerClassName).newInstance());
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Cannot create transformer " + transformerClassName, exception);
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : exclusions) {
            if (name.startsWith(prefix)) {
                return super.loadClass(name, resolve);
            }
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                loaded = findClass(name);
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        byte[] bytes = readClass(name);
        for (IClassTransformer transformer : transformers) {
            // The same name goes in both name arguments because nothing renames classes here,
            // unlike LaunchWrapper, whose second argument is its renamer's result.
            bytes = transformer.transform(name, name, bytes);
        }
        if (bytes == null) {
            throw new ClassNotFoundException(name);
        }
        return defineClass(name, bytes, 0, bytes.length);
    }

    private byte[] readClass(String name) throws ClassNotFoundException {
        InputStream input = getParent().getResourceAsStream(name.replace('.', '/') + ".class");
        if (input == null) {
            return null;
        }
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) >= 0) {
                output.write(buffer, 0, read);
            }
            input.close();
            return output.toByteArray();
        } catch (IOException exception) {
            throw new ClassNotFoundException(name, exception);
        }
    }
}
