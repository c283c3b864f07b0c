/*
 * Settings screen whose buttons each cycle or toggle one config field, relabel themselves and save
 * at once. Numeric values step upward and wrap to their minimum once past a maximum. The key
 * button enters a capture state in which the next key press or mouse click becomes the look
 * binding. Rebinding saves game options and rebuilds every widget through clearWidgets and init,
 * so the labels, including the conflict note, show the new key. Closing saves the config and
 * returns to the parent screen.
 */
package com.valnetia.altlookplus.client.config;

import com.valnetia.altlookplus.client.AltLookPlusClient;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public final class AltLookConfigScreen extends Screen {
    private final Screen parent;
    /**
     * True from pressing the key button until the next key press, mouse click or Escape; while
     * true, that input is consumed for rebinding.
     */
    private boolean waitingForKey;

    public AltLookConfigScreen(Screen parent) {
        super(Component.translatable("alt_look_plus.config.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Buttons are 260 wide, so this centers them; each row moves down 24 pixels.
        int x = this.width / 2 - 130;
        int y = 24;
        AltLookConfig config = AltLookConfigManager.get();

        addButton(x, y, enabledText(), button -> {
            config.enabled = !config.enabled;
            button.setMessage(enabledText());
            AltLookConfigManager.save();
        });
        y += 24;

        addButton(x, y, keyText(), button -> {
            waitingForKey = true;
            button.setMessage(Component.translatable("alt_look_plus.config.key.waiting"));
        });
        y += 24;

        // InputConstants.UNKNOWN leaves the look key unbound.
        addButton(x, y, Component.translatable("alt_look_plus.config.clear_key"), button -> {
            setKey(InputConstants.UNKNOWN);
        });
        y += 24;

        addButton(x, y, Component.translatable("alt_look_plus.config.reset_key"), button -> {
            setKey(AltLookPlusClient.ALT_LOOK_KEY.getDefaultKey());
        });
        y += 24;

        addButton(x, y, horizontalText(), button -> {
            // Cycles 45..175 in 5-degree steps; from 175 the next step passes the max and wraps to
            // 45.
            config.horizontalLimitDegrees = next(config.horizontalLimitDegrees, 45, 175, 5);
            button.setMessage(horizontalText());
            AltLookConfigManager.save();
        });
        y += 24;

        addButton(x, y, upText(), button -> {
            // Cycles 0..89 in 5-degree steps: 85 becomes 90, which is over 89, so it wraps to 0.
            config.maxUpPitchOffsetDegrees = next(config.maxUpPitchOffsetDegrees, 0, 89, 5);
            button.setMessage(upText());
            AltLookConfigManager.save();
        });
        y += 24;

        addButton(x, y, downText(), button -> {
            config.maxDownPitchOffsetDegrees = next(config.maxDownPitchOffsetDegrees, 0, 89, 5);
            button.setMessage(downText());
            AltLookConfigManager.save();
        });
        y += 24;

        addButton(x, y, sensitivityText(), button -> {
            // Steps by 0.25 up to 2.0, then wraps to 0.25.
            config.sensitivityMultiplier += 0.25F;
            if (config.sensitivityMultiplier > 2.0F) {
                config.sensitivityMultiplier = 0.25F;
            }
            button.setMessage(sensitivityText());
            AltLookConfigManager.save();
        });
        y += 24;

        addButton(x, y, returnModeText(), button -> {
            config.returnMode = config.returnMode == AltLookConfig.ReturnMode.SMOOTH
                ? AltLookConfig.ReturnMode.INSTANT
                : AltLookConfig.ReturnMode.SMOOTH;
            button.setMessage(returnModeText());
            AltLookConfigManager.save();
        });
        y += 24;

        addButton(x, y, returnDurationText(), button -> {
            // Cycles 0..500 ms in 20 ms steps; 0 makes the return instant.
            config.returnDurationMs = next(config.returnDurationMs, 0, 500, 20);
            button.setMessage(returnDurationText());
            AltLookConfigManager.save();
        });
        y += 24;

        // Each toggle reads and writes its field through getter and setter lambdas, so one helper
        // serves every boolean option.
        addToggle(x, y, "alt_look_plus.config.soft_limits", () -> config.softCameraLimits, value -> config.softCameraLimits = value);
        y += 24;
        addToggle(x, y, "alt_look_plus.config.third_person", () -> config.enableInThirdPerson, value -> config.enableInThirdPerson = value);
        y += 24;
        addToggle(x, y, "alt_look_plus.config.riding", () -> config.allowWhileRiding, value -> config.allowWhileRiding = value);
        y += 24;
        addToggle(x, y, "alt_look_plus.config.elytra", () -> config.allowDuringElytraFlight, value -> config.allowDuringElytraFlight = value);
        y += 24;
        addToggle(x, y, "alt_look_plus.config.crosshair", () -> config.hideCrosshair, value -> config.hideCrosshair = value);
        y += 24;
        addToggle(x, y, "alt_look_plus.config.hand", () -> config.hideFirstPersonHand, value -> config.hideFirstPersonHand = value);
        y += 24;

        addButton(x, y, actionText(), button -> {
            config.actionBehavior = config.actionBehavior == AltLookConfig.ActionBehavior.CANCEL_FREELOOK
                ? AltLookConfig.ActionBehavior.BLOCK_ACTION
                : AltLookConfig.ActionBehavior.CANCEL_FREELOOK;
            button.setMessage(actionText());
            AltLookConfigManager.save();
        });
        y += 28;

        addButton(x, y, Component.translatable("alt_look_plus.config.reset_all"), button -> {
            // Widgets are rebuilt so every label shows the restored values.
            AltLookConfigManager.resetAll();
            clearWidgets();
            init();
        });
        y += 24;

        addButton(x, y, Component.translatable("alt_look_plus.config.done"), button -> onClose());
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // In capture mode Escape abandons capture and restores labels without changing the
        // binding, and any other key becomes the binding. Returning true keeps the base screen
        // from handling the press, so Escape does not close the screen here.
        if (waitingForKey) {
            if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
                waitingForKey = false;
                clearWidgets();
                init();
                return true;
            }

            setKey(InputConstants.getKey(event));
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Any mouse button clicked in capture mode becomes the binding, and the click does not
        // reach the widgets.
        if (waitingForKey) {
            setKey(InputConstants.Type.MOUSE.getOrCreate(event.button()));
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public void onClose() {
        AltLookConfigManager.save();
        if (this.minecraft != null) {
            this.minecraft.setScreenAndShow(parent);
        }
    }

    /**
     * KeyMapping.resetMapping rebuilds the game's key lookup so the new key works at once;
     * options.save persists the binding.
     */
    private void setKey(InputConstants.Key key) {
        waitingForKey = false;
        AltLookPlusClient.ALT_LOOK_KEY.setKey(key);
        KeyMapping.resetMapping();
        Minecraft client = Minecraft.getInstance();
        if (client.options != null) {
            client.options.save();
        }
        clearWidgets();
        init();
    }

    private void addToggle(int x, int y, String key, BoolGetter getter, BoolSetter setter) {
        // The current boolean is passed as a translation argument so the label shows the state.
        addButton(x, y, Component.translatable(key, getter.get()), button -> {
            setter.set(!getter.get());
            button.setMessage(Component.translatable(key, getter.get()));
            AltLookConfigManager.save();
        });
    }

    private void addButton(int x, int y, Component text, Button.OnPress action) {
        addRenderableWidget(Button.builder(text, action)
            .bounds(x, y, 260, 20)
            .build());
    }

    private Component enabledText() {
        return Component.translatable("alt_look_plus.config.enabled", AltLookConfigManager.get().enabled);
    }

    private Component keyText() {
        Component base = Component.translatable("alt_look_plus.config.key", AltLookPlusClient.ALT_LOOK_KEY.getTranslatedKeyMessage());
        String conflict = conflictName();
        // An empty conflict name means no other mapping shares the key, so the plain label is
        // used.
        return conflict.isEmpty() ? base : Component.literal(base.getString() + "  [" + Component.translatable("alt_look_plus.config.key.conflict", conflict).getString() + "]");
    }

    private String conflictName() {
        for (KeyMapping binding : Minecraft.getInstance().options.keyMappings) {
            // The identity check excludes the look key itself; the first other mapping bound to
            // the same key is reported by its translated name.
            if (binding != AltLookPlusClient.ALT_LOOK_KEY && binding.same(AltLookPlusClient.ALT_LOOK_KEY)) {
                return Component.translatable(binding.getName()).getString();
            }
        }
        return "";
    }

    private Component horizontalText() {
        int value = Math.round(AltLookConfigManager.get().horizontalLimitDegrees);
        // The value is passed twice as translation arguments.
        return Component.translatable("alt_look_plus.config.horizontal_limit", value, value);
    }

    private Component upText() {
        return Component.translatable("alt_look_plus.config.up_limit", Math.round(AltLookConfigManager.get().maxUpPitchOffsetDegrees));
    }

    private Component downText() {
        return Component.translatable("alt_look_plus.config.down_limit", Math.round(AltLookConfigManager.get().maxDownPitchOffsetDegrees));
    }

    private Component sensitivityText() {
        return Component.translatable("alt_look_plus.config.sensitivity", String.format("%.2f", AltLookConfigManager.get().sensitivityMultiplier));
    }

    private Component returnModeText() {
        return Component.translatable("alt_look_plus.config.return_mode", AltLookConfigManager.get().returnMode.name());
    }

    private Component returnDurationText() {
        return Component.translatable("alt_look_plus.config.return_duration", AltLookConfigManager.get().returnDurationMs);
    }

    private Component actionText() {
        return Component.translatable("alt_look_plus.config.action_behavior", AltLookConfigManager.get().actionBehavior.name());
    }

    /**
     * Wraps to min only when the result exceeds max; values below min are not raised.
     */
    private int next(int value, int min, int max, int step) {
        int next = value + step;
        return next > max ? min : next;
    }

    /**
     * Float overload for the angle fields; a value off the step grid stays off it.
     */
    private float next(float value, int min, int max, int step) {
        float next = value + step;
        return next > max ? min : next;
    }

    @FunctionalInterface
    private interface BoolGetter {
        boolean get();
    }

    @FunctionalInterface
    private interface BoolSetter {
        void set(boolean value);
    }
}
