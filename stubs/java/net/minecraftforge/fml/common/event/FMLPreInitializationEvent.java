// Stand-in for Forge's FMLPreInitializationEvent, written for Shore Erosion's build and tests.
package net.minecraftforge.fml.common.event;

import java.io.File;

public class FMLPreInitializationEvent extends FMLEvent {
    private final File modConfigurationDirectory;

    public FMLPreInitializationEvent(File modConfigurationDirectory) {
        this.modConfigurationDirectory = modConfigurationDirectory;
    }

    public File getModConfigurationDirectory() {
        return modConfigurationDirectory;
    }
}
