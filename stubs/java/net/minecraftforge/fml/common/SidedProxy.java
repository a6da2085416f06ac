// Stand-in for Forge's SidedProxy annotation, written for Shore Erosion's build and tests.
package net.minecraftforge.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SidedProxy {
    /**
     * Both sides are required here; Forge gives them defaults.
     */
    String clientSide();

    String serverSide();
}
