package net.minecraft.client;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

/**
 * Stand-in for the game's client, not the game: the options, the player, the level, the Gui with
 * its screen and the window's focus. Creating one makes it the instance, as the game does.
 */
public class Minecraft {
    private static Minecraft instance;

    public final Options options = new Options();
    public final Gui gui = new Gui();
    public LocalPlayer player;
    public ClientLevel level;
    /** Host: whether the game window has the focus. */
    public boolean windowActive = true;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public boolean isWindowActive() {
        return windowActive;
    }

    public void setScreenAndShow(Screen screen) {
        gui.screen = screen;
        if (screen != null) {
            // Always sized 640 by 480 here, where the game uses the window's scaled size.
            screen.init(this, 640, 480);
        }
    }
}
