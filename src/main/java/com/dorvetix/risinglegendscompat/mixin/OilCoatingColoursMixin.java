/*
 * Cancels the target client class's reload method at its head, so its body never runs and reload
 * calls have no effect.
 */
package com.dorvetix.risinglegendscompat.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "org.xiyu.spartanweaponryunofficial.client.OilCoatingColours", remap = false)
public abstract class OilCoatingColoursMixin {
    @Inject(method = "reload", at = @At("HEAD"), cancellable = true, remap = false)
    private static void rising_legends_compat$cancelSpartanOilReload(CallbackInfo ci) {
        ci.cancel();
    }
}
