/*
 * Mutable settings with defaults. Callers fetch them through AltLookConfigManager, and the
 * controller reads them on each use, so edits on the screen take effect without a restart. Angles
 * are in degrees and durations in milliseconds.
 */
package com.valnetia.altlookplus.client.config;

public final class AltLookConfig {
    public boolean enabled = true;
    public float horizontalLimitDegrees = 130.0F;
    public float maxUpPitchOffsetDegrees = 55.0F;
    public float maxDownPitchOffsetDegrees = 65.0F;
    public float sensitivityMultiplier = 1.0F;
    public ReturnMode returnMode = ReturnMode.SMOOTH;
    /**
     * Zero or less makes release instant even in SMOOTH mode.
     */
    public int returnDurationMs = 120;
    public boolean softCameraLimits = true;
    public boolean enableInThirdPerson = true;
    public boolean allowWhileRiding = false;
    public boolean allowDuringElytraFlight = false;
    public boolean hideCrosshair = true;
    public boolean hideFirstPersonHand = false;
    public ActionBehavior actionBehavior = ActionBehavior.CANCEL_FREELOOK;

    public enum ReturnMode {
        SMOOTH,
        INSTANT
    }

    public enum ActionBehavior {
        CANCEL_FREELOOK,
        BLOCK_ACTION
    }
}
