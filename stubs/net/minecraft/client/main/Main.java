package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.*;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import java.nio.file.Files;
import java.nio.file.Path;

import org.lwjgl.glfw.GLFW;

/**
 * Example that plays the game's part, not the game: starts the mods, holds the look key, moves the
 * mouse by the two deltas given (default 400 -200), releases, then presses buttons of the config
 * screen that Mod Menu opens. Files go to the game folder, run/.
 */
public final class Main {
    private Main() {
    }

    /** Starts a new game and the mods' client entrypoints in it. */
    public static Minecraft launch() {
        Event.clearAll();
        Minecraft client = new Minecraft();
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        return client;
    }

    /**
     * Unlike the game's Main, which reads launch options and runs the game loop, this runs one
     * scripted session and exits.
     */
    public static void main(String[] args) throws Exception {
        Minecraft client = launch();
        client.player = new LocalPlayer(30.0F, 10.0F);
        client.level = new ClientLevel();
        InputConstants.Key alt = InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_LEFT_ALT);

        KeyMapping.set(alt, true);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        // Both deltas come from the arguments only when at least two are given; otherwise 400 and
        // -200 are used.
        double dx = args.length > 1 ? Double.parseDouble(args[0]) : 400;
        double dy = args.length > 1 ? Double.parseDouble(args[1]) : -200;
        FabricLoader.getInstance().runMixins(new MouseHandler(), "turnPlayer", client.player, dx, dy);
        print("Look key held, mouse moved by " + dx + ", " + dy, client);
        KeyMapping.set(alt, false);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        Thread.sleep(60);
        print("Released, 60 ms into the return", client);
        Thread.sleep(100);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        print("Return done", client);

        ModMenuApi modMenu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        client.setScreenAndShow(modMenu.getModConfigScreenFactory().create(new Screen(Component.literal("Mods")) {
        }));
        System.out.println("\nScreen " + client.gui.screen().getTitle().getString() + ", buttons pressed:");
        for (int index : new int[] {4, 7, 8, 14}) {
            Button button = client.gui.screen().children().get(index);
            button.onPress();
            System.out.println("  " + button.getMessage().getString());
        }
        client.gui.screen().children().get(18).onPress();
        System.out.println("Done pressed, screen shown: " + client.gui.screen().getTitle().getString());
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
        Path file = FabricLoader.getInstance().getConfigDir().resolve("alt_look_plus.json");
        System.out.println("\n" + file + ":\n" + Files.readString(file));
    }

    private static void print(String what, Minecraft client) {
        Camera camera = new Camera();
        camera.update(DeltaTracker.ONE);
        FabricLoader.getInstance().runMixins(camera, "update", DeltaTracker.ONE);
        System.out.printf("%s:%n  player yaw %.1f pitch %.1f, camera yaw %.1f pitch %.1f%n",
            what, client.player.getYRot(), client.player.getXRot(), camera.getYRot(), camera.getXRot());
    }
}
