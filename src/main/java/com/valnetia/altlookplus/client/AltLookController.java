/*
 * Runs a hold-to-look camera offset. While the bound key is held, mouse motion moves yaw and pitch
 * offsets relative to the player's facing instead of turning the player. tick runs once per client
 * tick and starts, ends or cancels the look from key state, player state and config.
 * handleMouseLook adds clamped deltas to the offsets, and visualYawOffset and visualPitchOffset
 * give the offset to render, easing it back to zero over a configured time after release. All
 * state is static and shared, so only one look session exists at a time. Public predicates report
 * whether the crosshair, hand, pick-block key and attack/use actions should be suppressed.
 */
package com.valnetia.altlookplus.client;

import com.valnetia.altlookplus.client.config.AltLookConfig;
import com.valnetia.altlookplus.client.config.AltLookConfigManager;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;

public final class AltLookController {
    /**
     * Applied to raw cursor deltas before the sensitivity multiplier; with multiplier 1, a 10-unit
     * mouse move changes the offset by 1.5 degrees.
     */
    private static final float VANILLA_LOOK_SCALE = 0.15F;

    /**
     * True while the key is held and the offset follows the mouse.
     */
    private static boolean active;
    /**
     * True after release while the offset eases back to zero; begin clears it and end sets it only
     * after clearing active, so it is never true together with active.
     */
    private static boolean returning;
    /**
     * Set after an action cancels the look so the still-held key cannot restart it; tick clears it
     * on the first tick the key is up.
     */
    private static boolean waitForRelease;
    private static float lockedYaw;
    /**
     * Player pitch at start, used to keep locked pitch plus offset within -90..90 degrees.
     */
    private static float lockedPitch;
    /**
     * Offsets in degrees while looking; during a return the rendered value comes from
     * interpolation instead.
     */
    private static float yawOffset;
    private static float pitchOffset;
    /**
     * Offsets at the moment of release; the smooth return interpolates from these to zero.
     */
    private static float returnStartYaw;
    private static float returnStartPitch;
    /**
     * System.nanoTime at release, the origin for return progress.
     */
    private static long returnStartNanos;
    /**
     * Camera type when the look began; any change while looking or returning cancels instantly. It
     * stays null until the first begin.
     */
    private static CameraType perspectiveAtStart;

    private AltLookController() {
    }

    /**
     * Order matters: invalid states are checked first so they drop the offset at once without
     * easing, and action handling runs before the key check so a cancel in this tick sets
     * waitForRelease before begin could fire again.
     */
    public static void tick(Minecraft client) {
        // ALT_LOOK_KEY is assigned during client init; before that it is null and the key counts
        // as up.
        boolean keyDown = AltLookPlusClient.ALT_LOOK_KEY != null && AltLookPlusClient.ALT_LOOK_KEY.isDown();

        if ((active || returning) && mustCancel(client)) {
            cancelInstant();
            return;
        }

        suppressConflictingPickBlock(client);
        cancelOnActions(client);

        // Stays set only while the key stays down. Example: an attack cancels the look with the
        // key held, so waitForRelease is true and no restart happens until the key goes up and
        // down again.
        waitForRelease &= keyDown;
        // Pressing again during a return starts a new look; begin picks up the eased offset.
        if (keyDown && !active && !waitForRelease && canStart(client)) {
            begin(client);
        } else if (!keyDown && active) {
            end();
        }

        // Ends the return once progress reaches 1 and zeroes the stored offsets.
        if (returning && currentReturnProgress() >= 1.0F) {
            yawOffset = 0.0F;
            pitchOffset = 0.0F;
            returning = false;
        }
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Also true during the return, so crosshair and hand hiding last through the easing.
     */
    public static boolean isRenderingOffset() {
        return active || returning;
    }

    public static boolean shouldHideCrosshair() {
        return isRenderingOffset() && AltLookConfigManager.get().hideCrosshair;
    }

    public static boolean shouldHideHand() {
        return isRenderingOffset() && AltLookConfigManager.get().hideFirstPersonHand;
    }

    public static void handleMouseLook(double cursorDeltaX, double cursorDeltaY) {
        // Mouse motion is not captured during the return.
        if (!active) {
            return;
        }

        AltLookConfig config = AltLookConfigManager.get();
        // Deltas are clamped to ±120 before scaling. Example: dx 200 becomes 120 × 0.15 × 1 = 18
        // degrees.
        float yawDelta = clampMouseDelta((float) cursorDeltaX) * VANILLA_LOOK_SCALE * config.sensitivityMultiplier;
        float pitchDelta = clampMouseDelta((float) cursorDeltaY) * VANILLA_LOOK_SCALE * config.sensitivityMultiplier;

        yawOffset = applyLimit(
            yawOffset,
            yawDelta,
            -config.horizontalLimitDegrees,
            config.horizontalLimitDegrees,
            config.softCameraLimits
        );

        // Uses the tighter of the configured limit and what keeps the combined pitch within
        // -90..90. Example: locked pitch 60 and max down 65 give maxPitch = min(65, 30) = 30.
        float minPitch = Math.max(-config.maxUpPitchOffsetDegrees, -90.0F - lockedPitch);
        float maxPitch = Math.min(config.maxDownPitchOffsetDegrees, 90.0F - lockedPitch);
        pitchOffset = applyLimit(pitchOffset, pitchDelta, minPitch, maxPitch, config.softCameraLimits);
    }

    public static float visualYawOffset() {
        if (!returning) {
            return yawOffset;
        }
        // Eases from the release value to zero with smoothstep of time progress; at t 0.5
        // smoothStep gives 0.5, so the result is half the start offset.
        return lerp(returnStartYaw, 0.0F, smoothStep(currentReturnProgress()));
    }

    public static float visualPitchOffset() {
        if (!returning) {
            return pitchOffset;
        }
        return lerp(returnStartPitch, 0.0F, smoothStep(currentReturnProgress()));
    }

    /**
     * Acts only under CANCEL_FREELOOK. It drops the offset instantly, and waitForRelease blocks a
     * restart while the key is still held.
     */
    public static void cancelForAction() {
        if (active && AltLookConfigManager.get().actionBehavior == AltLookConfig.ActionBehavior.CANCEL_FREELOOK) {
            cancelInstant();
            waitForRelease = true;
        }
    }

    /**
     * Under BLOCK_ACTION the look continues and cancelOnActions releases the attack, use and pick
     * keys instead.
     */
    public static boolean shouldBlockAction() {
        return active && AltLookConfigManager.get().actionBehavior == AltLookConfig.ActionBehavior.BLOCK_ACTION;
    }

    /**
     * True when the look key and the pick-block key share a binding, so holding it to look does
     * not also pick a block.
     */
    public static boolean shouldSuppressPickBlock(Minecraft client) {
        return active
            && AltLookPlusClient.ALT_LOOK_KEY != null
            && AltLookConfigManager.get().enabled
            && client.options.keyPickItem.same(AltLookPlusClient.ALT_LOOK_KEY);
    }

    public static void reset() {
        active = false;
        returning = false;
        waitForRelease = false;
        yawOffset = 0.0F;
        pitchOffset = 0.0F;
        returnStartYaw = 0.0F;
        returnStartPitch = 0.0F;
    }

    private static void begin(Minecraft client) {
        // Reads the visual offsets before clearing returning, because they depend on that flag;
        // restarting mid-return continues from the eased position without a jump.
        yawOffset = visualYawOffset();
        pitchOffset = visualPitchOffset();
        returning = false;
        active = true;
        lockedYaw = client.player.getYRot();
        lockedPitch = client.player.getXRot();
        perspectiveAtStart = client.options.getCameraType();
    }

    private static void end() {
        active = false;
        AltLookConfig config = AltLookConfigManager.get();
        // Instant mode or a non-positive duration zeroes the offsets at once; otherwise the start
        // values and time are recorded for the eased return.
        if (config.returnMode == AltLookConfig.ReturnMode.INSTANT || config.returnDurationMs <= 0) {
            yawOffset = 0.0F;
            pitchOffset = 0.0F;
            returning = false;
            return;
        }

        returnStartYaw = yawOffset;
        returnStartPitch = pitchOffset;
        returnStartNanos = System.nanoTime();
        returning = true;
    }

    private static boolean canStart(Minecraft client) {
        if (!AltLookConfigManager.get().enabled
            || client.player == null
            || client.level == null
            || client.gui.screen() != null
            || !client.isWindowActive()
            || !client.player.isAlive()
            || client.player.isSpectator()
            || client.player.isSleeping()) {
            return false;
        }

        if (client.player.isPassenger() && !AltLookConfigManager.get().allowWhileRiding) {
            return false;
        }

        if (client.player.isFallFlying() && !AltLookConfigManager.get().allowDuringElytraFlight) {
            return false;
        }

        CameraType perspective = client.options.getCameraType();
        // Front third-person view is always refused; other third-person views need
        // enableInThirdPerson.
        if (perspective == CameraType.THIRD_PERSON_FRONT) {
            return false;
        }

        return perspective.isFirstPerson() || AltLookConfigManager.get().enableInThirdPerson;
    }

    /**
     * Repeats canStart's player and world checks but ignores the enabled flag and third-person
     * settings; any perspective change since begin also cancels.
     */
    private static boolean mustCancel(Minecraft client) {
        if (client.player == null
            || client.level == null
            || client.gui.screen() != null
            || !client.isWindowActive()
            || !client.player.isAlive()
            || client.player.isSpectator()
            || client.player.isSleeping()) {
            return true;
        }

        if (client.player.isPassenger() && !AltLookConfigManager.get().allowWhileRiding) {
            return true;
        }

        if (client.player.isFallFlying() && !AltLookConfigManager.get().allowDuringElytraFlight) {
            return true;
        }

        return perspectiveAtStart != null && client.options.getCameraType() != perspectiveAtStart;
    }

    private static void cancelOnActions(Minecraft client) {
        if (!active) {
            return;
        }

        // Pick-block is ignored here when it shares the look key's binding, so holding that key to
        // look is not treated as an action.
        if (client.options.keyAttack.isDown()
            || client.options.keyUse.isDown()
            || (client.options.keyPickItem.isDown() && !shouldSuppressPickBlock(client))) {
            // Only one branch acts: after a cancel active is false, so shouldBlockAction returns
            // false.
            cancelForAction();
            if (shouldBlockAction()) {
                client.options.keyAttack.setDown(false);
                client.options.keyUse.setDown(false);
                client.options.keyPickItem.setDown(false);
            }
        }
    }

    private static void suppressConflictingPickBlock(Minecraft client) {
        if (shouldSuppressPickBlock(client)) {
            client.options.keyPickItem.setDown(false);
        }
    }

    private static void cancelInstant() {
        active = false;
        returning = false;
        yawOffset = 0.0F;
        pitchOffset = 0.0F;
    }

    private static float currentReturnProgress() {
        // Duration is read from config on every call. A zero or negative duration yields 1, so the
        // return finishes at once. Example: 60 ms elapsed of 120 ms gives 60e6 / 120e6 = 0.5.
        int duration = Math.max(0, AltLookConfigManager.get().returnDurationMs);
        if (duration <= 0) {
            return 1.0F;
        }
        long elapsedNanos = System.nanoTime() - returnStartNanos;
        return clamp01(elapsedNanos / (duration * 1_000_000.0F));
    }

    /**
     * Hard mode clamps the sum. Soft mode slows motion near the limit it is moving toward: within
     * 10 degrees the factor is edge/10, floored at 0.15. Example: max 130, current 125, delta +4
     * gives edge 5, factor 0.5, result 127.
     */
    private static float applyLimit(float current, float delta, float min, float max, boolean soft) {
        if (!soft || delta == 0.0F) {
            return clamp(current + delta, min, max);
        }

        float edge = delta > 0.0F ? max - current : current - min;
        float zone = 10.0F;
        float factor = edge >= zone ? 1.0F : Math.max(0.15F, edge / zone);
        return clamp(current + delta * factor, min, max);
    }

    private static float clampMouseDelta(float value) {
        return clamp(value, -120.0F, 120.0F);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private static float clamp01(float value) {
        return clamp(value, 0.0F, 1.0F);
    }

    private static float smoothStep(float t) {
        return t * t * (3.0F - 2.0F * t);
    }

    private static float lerp(float start, float end, float t) {
        return start + (end - start) * t;
    }
}
