package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;

/** Stand-in for the game's camera: each update takes the rotation of the player it follows. */
public class Camera {
    private float yRot;
    private float xRot;

    public void update(DeltaTracker deltaTracker) {
        LocalPlayer player = Minecraft.getInstance().player;
        // Takes the player's rotation as is, without the game's partial-tick interpolation.
        setRotation(player.getYRot(), player.getXRot());
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    protected void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }
}
