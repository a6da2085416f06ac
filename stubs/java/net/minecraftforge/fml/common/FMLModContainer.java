// Stand-in for Forge's FMLModContainer, written for Shore Erosion's build and tests: it constructs
// an @Mod class, fills its @SidedProxy fields for the given side, and calls its @EventHandler
// methods with the lifecycle events.
package net.minecraftforge.fml.common;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.minecraftforge.fml.client.IModGuiFactory;
import net.minecraftforge.fml.common.event.FMLEvent;
import net.minecraftforge.fml.relauncher.Side;

public class FMLModContainer {
    private final Mod descriptor;
    private final Object mod;

    public FMLModContainer(Class<?> modClass, Side side) throws ReflectiveOperationException {
        this.descriptor = modClass.getAnnotation(Mod.class);
        if (descriptor == null) {
            throw new IllegalArgumentException(modClass + " is not annotated with @Mod");
        }
        for (Field field : modClass.getDeclaredFields()) {
            SidedProxy proxy = field.getAnnotation(SidedProxy.class);
            if (proxy != null) {
                String proxyClass = side == Side.CLIENT ? proxy.clientSide() : proxy.serverSide();
                field.setAccessible(true);
                field.set(null, Class.forName(proxyClass, true, modClass.getClassLoader()).newInstance());
            }
        }
        this.mod = modClass.newInstance();
        Loader.instance().addMod(this);
    }

    public String getModId() {
        return descriptor.modid();
    }

    public String getVersion() {
        return descriptor.version();
    }

    public IModGuiFactory getGuiFactory() throws ReflectiveOperationException {
        if (descriptor.guiFactory().isEmpty()) {
            return null;
        }
        return (IModGuiFactory) Class.forName(descriptor.guiFactory(), true, mod.getClass().getClassLoader())
                .newInstance();
    }

    public void handle(FMLEvent event) {
        for (Method method : mod.getClass().getDeclaredMethods()) {
            // Any handler whose parameter accepts the event runs, so one taking a supertype gets
            // it too; Forge matches the event's exact class.
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes().length == 1
                    && method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.setAccessible(true);
                    method.invoke(mod, event);
                } catch (InvocationTargetException exception) {
                    throw exception.getCause() instanceof RuntimeException
                            ? (RuntimeException) exception.getCause()
                            : new IllegalStateException(exception.getCause());
                } catch (IllegalAccessException exception) {
                    throw new IllegalStateException(exception);
                }
            }
        }
    }
}
