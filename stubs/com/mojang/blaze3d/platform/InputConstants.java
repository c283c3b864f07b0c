/*
 * Keyboard keys get numeric names here, as key.keyboard.71, where the game uses names such as
 * key.keyboard.g.
 */
package com.mojang.blaze3d.platform;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for the game's input keys: a key is a keyboard key code or a mouse button, named
 * key.keyboard.<code> or key.mouse.<button + 1>.
 */
public final class InputConstants {
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    private InputConstants() {
    }

    public static Key getKey(KeyEvent event) {
        return Type.KEYSYM.getOrCreate(event.key());
    }

    public enum Type {
        KEYSYM,
        MOUSE;

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    public record Key(Type type, int value) {
        public String getName() {
            if (type == Type.MOUSE) {
                return "key.mouse." + (value + 1);
            }
            return value == -1 ? "key.keyboard.unknown" : "key.keyboard." + value;
        }

        public Component getDisplayName() {
            return Component.translatable(getName());
        }
    }
}
