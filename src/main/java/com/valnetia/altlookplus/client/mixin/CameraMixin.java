/*
 * Mixin into the camera that, after each camera update, adds the controller's visual yaw and pitch
 * offsets to the camera rotation while the controller reports an offset is being rendered.
 */
package com.valnetia.altlookplus.client.mixin;

import com.valnetia.altlookplus.client.AltLookController;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class CameraMixin {
    /**
     * Shadows bind to the camera's own rotation accessors, so reads and writes act on the live
     * camera state.
     */
    @Shadow
    public abstract float getYRot();

    @Shadow
    public abstract float getXRot();

    @Shadow
    protected abstract void setRotation(float yaw, float pitch);

    // Adds the visual look offset on top of the camera rotation once the camera has been updated.
    @Inject(method = "update", at = @At("TAIL"))
    private void alt_look_plus$applyCameraOffset(DeltaTracker deltaTracker, CallbackInfo ci) {
        if (AltLookController.isRenderingOffset()) {
            // Offsets add to the rotation update just set, e.g. yaw 90 with offset 30 becomes 120.
            setRotation(getYRot() + AltLookController.visualYawOffset(), getXRot() + AltLookController.visualPitchOffset());
        }
    }
}
