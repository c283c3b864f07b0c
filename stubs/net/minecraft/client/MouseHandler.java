package net.minecraft.client;

/** Stand-in for the game's mouse handler: only the method that the mouse mixin targets. */
public class MouseHandler {
    /**
     * Empty here; the game's method turns the player by the mouse movement.
     */
    private void turnPlayer(double movementTime) {
    }
}
