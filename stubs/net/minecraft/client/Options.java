package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.loader.api.FabricLoader;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for the game's options: the three action keys, every key mapping, the camera type, and
 * options.txt in the game folder holding the bindings.
 */
public class Options {
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_LEFT, KeyMapping.Category.GAMEPLAY);
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT, KeyMapping.Category.GAMEPLAY);
    public final KeyMapping keyPickItem = new KeyMapping("key.pickItem", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_MIDDLE, KeyMapping.Category.GAMEPLAY);
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keyAttack, keyUse, keyPickItem));
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType getCameraType() {
        return cameraType;
    }

    /** Host: the perspective key. */
    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    public void save() {
        Path file = FabricLoader.getInstance().getGameDir().resolve("options.txt");
        try {
            Files.createDirectories(file.getParent());
            // Only the key lines are written; the game's options.txt also holds every other
            // setting.
            Files.write(file, keyMappings.stream().map(m -> "key_" + m.getName() + ":" + m.saveString()).toList());
        } catch (IOException e) {
            // A failed write throws here, where the game's save logs the failure instead.
            throw new UncheckedIOException(e);
        }
    }
}
