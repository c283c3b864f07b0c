package net.minecraft.client.input;

/** Stand-in for the game's key press event. */
public record KeyEvent(int key, int scancode, int modifiers) {
}
