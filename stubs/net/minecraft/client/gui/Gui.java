package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.screens.Screen;

/** Stand-in for the game's HUD: the screen shown, and the method that the crosshair mixin targets. */
public class Gui {
    /** Host: the screen shown, or null while playing. */
    public Screen screen;

    public Screen screen() {
        return screen;
    }

    /**
     * Empty here; the game draws the crosshair.
     */
    private void renderCrosshair(DeltaTracker deltaTracker) {
    }
}
