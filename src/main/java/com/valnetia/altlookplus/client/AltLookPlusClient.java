/*
 * Client entry point. It loads the config, registers the look key (default left Alt) in the static
 * field that the controller and settings screen read, and runs the controller's tick at the end of
 * every client tick. On client shutdown it resets the controller and saves the config.
 */
package com.valnetia.altlookplus.client;

import com.valnetia.altlookplus.client.config.AltLookConfigManager;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import org.lwjgl.glfw.GLFW;

public final class AltLookPlusClient implements ClientModInitializer {
    public static final String MOD_ID = "alt_look_plus";
    /**
     * Null until onInitializeClient assigns it.
     */
    public static KeyMapping ALT_LOOK_KEY;

    @Override
    public void onInitializeClient() {
        AltLookConfigManager.load();

        ALT_LOOK_KEY = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.alt_look_plus.alt_look",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_LEFT_ALT,
            KeyMapping.Category.MISC
        ));

        ClientTickEvents.END_CLIENT_TICK.register(AltLookController::tick);
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            AltLookController.reset();
            AltLookConfigManager.save();
        });
    }
}
