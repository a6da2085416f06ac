// Stand-in for Forge's EventBus, written for Shore Erosion's build and tests: each registered
// object's @SubscribeEvent methods receive the posted events of their parameter's type.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private final List<Object> targets = new ArrayList<Object>();
    private final List<Method> methods = new ArrayList<Method>();

    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterTypes().length == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                // The same object registered twice gets each event twice; Forge ignores a repeat
                // registration.
                targets.add(target);
                methods.add(method);
            }
        }
    }

    public boolean post(Event event) {
        for (int index = 0; index < methods.size(); index++) {
            Method method = methods.get(index);
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(targets.get(index), event);
                } catch (InvocationTargetException exception) {
                    throw exception.getCause() instanceof RuntimeException
                            ? (RuntimeException) exception.getCause()
                            : new IllegalStateException(exception.getCause());
                } catch (IllegalAccessException exception) {
                    throw new IllegalStateException(exception);
                }
            }
        }
        // Forge returns whether a cancelable event was canceled.
        return false;
    }
}
