/*
 * Injects at the head of GameRenderer.renderItemInHand and cancels the whole call whenever the
 * controller says to hide the hand. The check runs on every call, so a setting change applies at
 * once.
 */
package com.valnetia.altlookplus.client.mixin;

import com.valnetia.altlookplus.client.AltLookController;

import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
public abstract class GameRendererMixin {
    // Skips the first-person hand while a look offset is shown and the setting hides it.
    @Inject(method = "renderItemInHand", at = @At("HEAD"), cancellable = true)
    private void alt_look_plus$hideHand(CallbackInfo ci) {
        if (AltLookController.shouldHideHand()) {
            ci.cancel();
        }
    }
}
