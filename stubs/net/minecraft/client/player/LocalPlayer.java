package net.minecraft.client.player;

/** Stand-in for the game's player: its rotation, turned as the game turns it, and its state. */
public class LocalPlayer {
    private float yRot;
    private float xRot;
    /** Host: the state that the game keeps for the player. */
    public boolean alive = true;
    public boolean spectator;
    public boolean sleeping;
    public boolean passenger;
    public boolean fallFlying;

    public LocalPlayer(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** 0.15 degrees a unit of mouse movement, the pitch kept within ±90. */
    public void turn(double yaw, double pitch) {
        yRot += (float) yaw * 0.15F;
        xRot = Math.max(-90.0F, Math.min(90.0F, xRot + (float) pitch * 0.15F));
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public boolean isAlive() {
        return alive;
    }

    public boolean isSpectator() {
        return spectator;
    }

    public boolean isSleeping() {
        return sleeping;
    }

    public boolean isPassenger() {
        return passenger;
    }

    public boolean isFallFlying() {
        return fallFlying;
    }
}
