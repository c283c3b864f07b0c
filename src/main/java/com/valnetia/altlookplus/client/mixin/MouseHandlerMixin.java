/*
 * Redirects the LocalPlayer.turn call inside MouseHandler.turnPlayer, so that while a look is
 * active the mouse deltas go to AltLookController.handleMouseLook instead of rotating the player.
 * With no look active, the original turn call is made with the same arguments, so normal turning
 * is unchanged.
 */
package com.valnetia.altlookplus.client.mixin;

import com.valnetia.altlookplus.client.AltLookController;

import net.minecraft.client.MouseHandler;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(MouseHandler.class)
public abstract class MouseHandlerMixin {
    // While looking, mouse movement turns only the camera offset and the player keeps its rotation.
    @Redirect(method = "turnPlayer", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;turn(DD)V"))
    private void alt_look_plus$turnCamera(LocalPlayer player, double yaw, double pitch) {
        if (AltLookController.isActive()) {
            AltLookController.handleMouseLook(yaw, pitch);
        } else {
            player.turn(yaw, pitch);
        }
    }
}
