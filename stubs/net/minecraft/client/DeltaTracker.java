package net.minecraft.client;

/** Stand-in for the game's frame timing, which the stand-in camera does not use. */
public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() {
    };
}
