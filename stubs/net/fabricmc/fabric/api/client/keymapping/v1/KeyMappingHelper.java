package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

/** Stand-in for Fabric API's key mapping registry: adds a mod's key to the game's key list. */
public final class KeyMappingHelper {
    private KeyMappingHelper() {
    }

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        // Fabric API rejects a second mapping with the same name; this stub adds it anyway.
        Minecraft.getInstance().options.keyMappings.add(mapping);
        return mapping;
    }
}
