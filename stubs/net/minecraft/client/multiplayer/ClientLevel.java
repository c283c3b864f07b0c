package net.minecraft.client.multiplayer;

/** Stand-in for the game's client level: the mod only checks that there is one. */
public class ClientLevel {
}
