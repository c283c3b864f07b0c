package net.minecraft.client.input;

/** Stand-in for the game's mouse click event. */
public record MouseButtonEvent(double x, double y, int button) {
}
