package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

/** Stand-in for the game's screen: a title and buttons, closed by Escape. */
public class Screen {
    private final Component title;
    private final List<Button> children = new ArrayList<>();
    protected Minecraft minecraft;
    public int width;

    protected Screen(Component title) {
        this.title = title;
    }

    /** Host: called when the game shows the screen. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        clearWidgets();
        init();
    }

    protected void init() {
    }

    public Component getTitle() {
        return title;
    }

    public List<Button> children() {
        return children;
    }

    protected <T extends Button> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    protected void clearWidgets() {
        children.clear();
    }

    public boolean keyPressed(KeyEvent event) {
        // Only Escape is handled; the game's screen also moves focus with Tab and the arrow keys.
        if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }
        return false;
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Always false here, where the game passes the click on to the widget under the mouse.
        return false;
    }

    public void onClose() {
        minecraft.setScreenAndShow(null);
    }
}
