package net.minecraft.client.renderer;

/** Stand-in for the game's renderer: only the method that the hand mixin targets. */
public class GameRenderer {
    /**
     * Empty here; the game draws the held item.
     */
    private void renderItemInHand(float partialTick) {
    }
}
