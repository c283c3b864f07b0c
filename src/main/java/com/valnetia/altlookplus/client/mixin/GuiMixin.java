/*
 * Injects at the head of Gui.renderCrosshair and cancels the call when the controller says to hide
 * it. It asks on every call, so turning hideCrosshair off mid-look shows the crosshair on the next
 * call.
 */
package com.valnetia.altlookplus.client.mixin;

import com.valnetia.altlookplus.client.AltLookController;

import net.minecraft.client.gui.Gui;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Gui.class)
public abstract class GuiMixin {
    // Skips the crosshair while a look offset is shown and the setting hides it.
    @Inject(method = "renderCrosshair", at = @At("HEAD"), cancellable = true)
    private void alt_look_plus$hideCrosshair(CallbackInfo ci) {
        if (AltLookController.shouldHideCrosshair()) {
            ci.cancel();
        }
    }
}
