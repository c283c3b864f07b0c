/*
 * Drives the mod end to end against the stub game: each test launches a client in a temporary game
 * folder, sends keys through the end-of-tick event and mouse moves through the mixin host, then
 * checks offsets, rotations, button labels and the JSON file. Several tests call start() again
 * midway to get a fresh client and controller for another case.
 */
package com.valnetia.altlookplus.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.InputConstants;
import com.terraformersmc.modmenu.api.ModMenuApi;
import com.valnetia.altlookplus.client.config.AltLookConfig;
import com.valnetia.altlookplus.client.config.AltLookConfigManager;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.*;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.*;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;

import java.nio.file.*;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class AltLookPlusTest {
    private static final InputConstants.Key ALT = InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_LEFT_ALT);
    /**
     * A bare screen used both as the parent the config screen returns to and as an open screen
     * that refuses a look.
     */
    private static final Screen PARENT = new Screen(Component.literal("Mods")) {
    };

    @TempDir
    Path gameDir;
    Minecraft client;
    AltLookConfig config;

    @BeforeEach
    void start() {
        // Set before launch so that FabricLoader's config folder, and with it the JSON file, lies
        // in this test's temporary folder.
        System.setProperty("minecraft.gameDir", gameDir.toString());
        // The controller is used only through static methods, so its state outlives a client and
        // must be reset for each start.
        AltLookController.reset();
        client = Main.launch();
        client.player = new LocalPlayer(30.0F, 10.0F);
        client.level = new ClientLevel();
        // Fetched after launch because loading replaces the object that get returns, so an earlier
        // reference would not be the live one.
        config = AltLookConfigManager.get();
    }

    private void press(InputConstants.Key key, boolean down) {
        KeyMapping.set(key, down);
        // Each key change is followed by an end-of-tick event, so the registered tick handler can
        // act on it.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    private void hold(boolean down) {
        press(ALT, down);
    }

    private boolean run(Object target, String method, Object... args) {
        return FabricLoader.getInstance().runMixins(target, method, args);
    }

    private void mouse(double dx, double dy, int times) {
        for (int i = 0; i < times; i++) {
            run(new MouseHandler(), "turnPlayer", client.player, dx, dy);
        }
    }

    private float yaw() {
        return AltLookController.visualYawOffset();
    }

    private Screen openScreen() {
        ModMenuApi modMenu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        client.setScreenAndShow(modMenu.getModConfigScreenFactory().create(PARENT));
        return client.gui.screen();
    }

    /**
     * Presses child number button the given number of times and then returns its label; with times
     * 0 it only reads the label.
     */
    private String click(int button, int times) {
        for (int i = 0; i < times; i++) {
            client.gui.screen().children().get(button).onPress();
        }
        return client.gui.screen().children().get(button).getMessage().getString();
    }

    private String configFile() throws Exception {
        return Files.readString(gameDir.resolve("config/alt_look_plus.json"));
    }

    @Test
    void startRegistersTheKeyAndTheHandlers() throws Exception {
        KeyMapping key = AltLookPlusClient.ALT_LOOK_KEY;
        assertTrue(client.options.keyMappings.contains(key));
        assertEquals(ALT, key.getDefaultKey());
        assertEquals(KeyMapping.Category.MISC, key.getCategory());
        hold(true);
        assertTrue(AltLookController.isActive());
        // Stopping ends a look under way and writes the config file, here with enabled still true.
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
        assertFalse(AltLookController.isRenderingOffset());
        assertTrue(configFile().contains("\"enabled\": true"));
    }

    @Test
    void mouseTurnsOnlyTheCameraWhileLooking() {
        hold(true);
        // 100 and 50 mouse units become 15 and 7.5 degrees (times 0.15), so the camera should show
        // 45 and 17.5 while the player keeps 30 and 10.
        mouse(100, 50, 1);
        Camera camera = new Camera();
        camera.update(DeltaTracker.ONE);
        // The mixins run after the plain update has copied the player's rotation, so the offset
        // lands on top of it.
        run(camera, "update", DeltaTracker.ONE);
        assertArrayEquals(new float[] {30, 10, 45, 17.5F}, new float[] {client.player.getYRot(), client.player.getXRot(), camera.getYRot(), camera.getXRot()});
        hold(false);
        // After release, the redirect falls through to player.turn, so the same 100 units turn the
        // player from 30 to 45.
        mouse(100, 0, 1);
        assertEquals(45.0F, client.player.getYRot(), 1e-4);
    }

    @Test
    void limitsClampAndSlowTheOffset() {
        client.player = new LocalPlayer(0.0F, 60.0F);
        config.softCameraLimits = false;
        hold(true);
        // 1000 units would give 150 degrees, but one event counts as at most 120 units, which
        // gives 18 degrees.
        mouse(1000, 0, 1);
        assertEquals(18.0F, yaw(), 1e-4, "one event is clamped to 120");
        // Ten more 18-degree steps would reach 198 on yaw, so the 130 limit holds it. On pitch,
        // the player's 60 plus the offset may not pass 90, so the offset stops at 30.
        mouse(120, 120, 10);
        assertEquals(130.0F, yaw(), 1e-4);
        assertEquals(30.0F, AltLookController.visualPitchOffset(), 1e-4, "pitch stays within 90 in all");
        // Five 18-degree steps up would give -60, but the offset stops at -55. An upward limit
        // tighter than the world's -90 (which would allow -150 here) is therefore in force.
        mouse(0, -120, 5);
        assertEquals(-55.0F, AltLookController.visualPitchOffset(), 1e-4);

        AltLookController.reset();
        config.softCameraLimits = true;
        config.sensitivityMultiplier = 0.5F;
        hold(true);
        // Fourteen events of 120 × 0.15 × 0.5 = 9 degrees reach 126. The final 1.5-degree step,
        // taken 4 degrees short of 130, is scaled by 0.4 to give 0.6.
        mouse(120, 0, 14);
        mouse(20, 0, 1);
        assertEquals(126.0F + 1.5F * 0.4F, yaw(), 1e-4, "slowed near the edge");
    }

    @Test
    void releaseEasesBackOrSnaps() throws Exception {
        config.returnDurationMs = 500;
        hold(true);
        mouse(100, 0, 1);
        hold(false);
        // After 150 of the 500 ms, the offset is partway back: above 0 and below the 15 it started
        // from.
        Thread.sleep(150);
        float eased = yaw();
        assertTrue(eased > 0.0F && eased < 15.0F, "eased " + eased);
        // Pressing again mid-return resumes from the eased offset rather than from 0 or 15.
        hold(true);
        assertTrue(yaw() > 0.0F && yaw() <= eased, "pressed again mid-return");
        hold(false);
        Thread.sleep(550);
        hold(false);
        assertFalse(AltLookController.isRenderingOffset());

        for (int snap = 0; snap < 2; snap++) {
            start();
            // INSTANT, then SMOOTH with a duration of 0.
            config.returnMode = snap == 0 ? AltLookConfig.ReturnMode.INSTANT : AltLookConfig.ReturnMode.SMOOTH;
            config.returnDurationMs = snap == 0 ? 120 : 0;
            hold(true);
            mouse(100, 0, 1);
            hold(false);
            assertFalse(AltLookController.isRenderingOffset(), "snap " + snap);
        }
    }

    @Test
    void lookIsRefusedAndCancelled() {
        // The first nine cancel a look, and the second tick shows that they refuse it too.
        List<Consumer<Minecraft>> conditions = List.of(c -> c.player.alive = false, c -> c.player.spectator = true,
            c -> c.player.sleeping = true, c -> c.player.passenger = true, c -> c.player.fallFlying = true,
            c -> c.level = null, c -> c.gui.screen = PARENT, c -> c.windowActive = false, c -> c.player = null,
            c -> config.enabled = false, c -> c.options.setCameraType(CameraType.THIRD_PERSON_FRONT), c -> {
                config.enableInThirdPerson = false;
                c.options.setCameraType(CameraType.THIRD_PERSON_BACK);
            });
        for (int i = 0; i < conditions.size(); i++) {
            start();
            // Only cases below 9 start a look before their condition is set; the last three begin
            // with the key up, so they test refusal alone.
            hold(i < 9);
            conditions.get(i).accept(client);
            hold(true);
            hold(true);
            assertFalse(AltLookController.isRenderingOffset(), "condition " + i);
        }

        start();
        config.allowWhileRiding = true;
        config.allowDuringElytraFlight = true;
        client.player.passenger = true;
        client.player.fallFlying = true;
        hold(true);
        assertTrue(AltLookController.isActive(), "allowed");
        // Changing the camera type mid-look ends the look even though riding and elytra flight
        // were allowed.
        client.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        hold(true);
        assertFalse(AltLookController.isRenderingOffset(), "perspective switched");
    }

    @Test
    void actionsCancelOrAreBlocked() {
        hold(true);
        mouse(100, 0, 1);
        // With the default action behaviour, an attack press ends the look and drops the offset to
        // 0 at once.
        press(client.options.keyAttack.getDefaultKey(), true);
        assertEquals(0.0F, yaw());
        assertFalse(AltLookController.isActive(), "stays off until the key is released");
        hold(false);
        hold(true);
        assertTrue(AltLookController.isActive());

        start();
        config.actionBehavior = AltLookConfig.ActionBehavior.BLOCK_ACTION;
        hold(true);
        mouse(100, 0, 1);
        // With BLOCK_ACTION, the look and its 15-degree offset stay, and the use key is forced
        // back up.
        press(client.options.keyUse.getDefaultKey(), true);
        assertEquals(15.0F, yaw(), 1e-4);
        assertFalse(client.options.keyUse.isDown());

        start();
        hold(true);
        mouse(100, 0, 1);
        // The look key moves onto pick-item's default key and the lookup is rebuilt, so one press
        // puts both mappings down.
        AltLookPlusClient.ALT_LOOK_KEY.setKey(client.options.keyPickItem.getDefaultKey());
        KeyMapping.resetMapping();
        press(client.options.keyPickItem.getDefaultKey(), true);
        assertEquals(15.0F, yaw(), 1e-4, "pick block on the look key is no action");
        assertFalse(client.options.keyPickItem.isDown());
    }

    @Test
    void crosshairIsHiddenWhileLooking() {
        assertFalse(run(client.gui, "renderCrosshair", DeltaTracker.ONE));
        hold(true);
        assertTrue(run(client.gui, "renderCrosshair", DeltaTracker.ONE));
        // The setting is read on every render call, so switching it off mid-look takes effect at
        // once.
        config.hideCrosshair = false;
        assertFalse(run(client.gui, "renderCrosshair", DeltaTracker.ONE));
    }

    @Test
    void handIsHiddenWhileLookingWhenSet() {
        hold(true);
        assertFalse(run(new GameRenderer(), "renderItemInHand", 1.0F));
        config.hideFirstPersonHand = true;
        assertTrue(run(new GameRenderer(), "renderItemInHand", 1.0F));
    }

    @Test
    void configScreenButtonsChangeSaveAndReturn() throws Exception {
        Screen screen = openScreen();
        assertEquals("Alt Look Plus", screen.getTitle().getString());
        // Button 15 toggles hiding the hand, and the screen saves the file right away rather than
        // on close.
        assertEquals("Hide hand: true", click(15, 1));
        assertTrue(configFile().contains("\"hideFirstPersonHand\": true"));
        screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_ESCAPE, 0, 0));
        assertSame(PARENT, client.gui.screen());
        openScreen().children().get(18).onPress();
        assertSame(PARENT, client.gui.screen());
    }

    @Test
    void configScreenCyclesWrap() {
        openScreen();
        assertEquals("Horizontal limit: -45° to +45°", click(4, 10));
        assertEquals("Up limit: 0°", click(5, 7));
        assertEquals("Sensitivity: 0.25x", click(7, 5));
        assertEquals("Return duration: 0 ms", click(9, 20));
    }

    @Test
    void lookKeyIsCapturedClearedAndReset() throws Exception {
        Screen screen = openScreen();
        // Reads the look-key label without pressing; 342 is GLFW's code for left Alt.
        assertEquals("Look key: key.keyboard.342", click(1, 0));
        // One press enters capture mode, where the next key or mouse button becomes the look key.
        assertEquals("Press a key or mouse button (Esc cancels)", click(1, 1));
        screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_G, 0, 0));
        assertEquals("Look key: key.keyboard.71", click(1, 0));
        // Capturing also writes options.txt, storing the binding under the mapping's name with the
        // key's saved string.
        assertTrue(Files.readString(gameDir.resolve("options.txt")).contains("key_key.alt_look_plus.alt_look:key.keyboard.71"));
        // The screen is closed by hand because an open screen refuses a look.
        client.gui.screen = null;
        press(InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_G), true);
        assertTrue(AltLookController.isActive(), "the new key works at once");

        screen = openScreen();
        click(1, 1);
        screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_ESCAPE, 0, 0));
        assertEquals("Look key: key.keyboard.71", click(1, 0), "Escape keeps the binding");
        click(1, 1);
        // The middle button is mouse button 2, named key.mouse.3; pick-item uses it too, so the
        // label adds a warning.
        screen.mouseClicked(new MouseButtonEvent(0, 0, GLFW.GLFW_MOUSE_BUTTON_MIDDLE), false);
        assertEquals("Look key: key.mouse.3  [also used by key.pickItem]", click(1, 0));
        // Button 2 clears the binding to the unknown key, and button 3 restores the default.
        click(2, 1);
        assertEquals("Look key: key.keyboard.unknown", click(1, 0));
        click(3, 1);
        assertEquals("Look key: key.keyboard.342", click(1, 0));
    }

    @Test
    void resetAllRestoresEverySetting() throws Exception {
        openScreen();
        // Two presses of button 0 write the file; the later equality with reset-all's output shows
        // this text holds the defaults.
        click(0, 2);
        String defaults = configFile();
        for (int button = 4; button < 17; button++) {
            click(button, 1);
        }
        click(17, 1);
        assertEquals(defaults, configFile());
        assertEquals("Horizontal limit: -130° to +130°", click(4, 0));
        assertEquals("Hide crosshair: true", click(14, 0));
    }

    @Test
    void configIsReadAtStartAndWrittenOnStop() throws Exception {
        assertEquals(130.0F, config.horizontalLimitDegrees);
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/alt_look_plus.json"), "{\"horizontalLimitDegrees\": 90}");
        // Relaunching reads the file, and fields absent from it, such as the down limit at 65,
        // keep their defaults.
        start();
        assertEquals(90.0F, config.horizontalLimitDegrees);
        assertEquals(65.0F, config.maxDownPitchOffsetDegrees);
        config.maxDownPitchOffsetDegrees = 20.0F;
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
        start();
        assertEquals(20.0F, config.maxDownPitchOffsetDegrees);
    }
}
