package com.dorvetix.risinglegendscompat.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin that disables Amendments' InteractEvents override setup.
 */
@Mixin(targets = "net.mehvahdjukaar.amendments.events.behaviors.InteractEvents", remap = false)
public abstract class InteractEventsMixin {
    
    /**
     * Cancel setupOverrides so it never runs.
     */
    @Inject(method = "setupOverrides", at = @At("HEAD"), cancellable = true, remap = false)
    private static void rising_legends_compat$cancelAmendmentsSetupOverrides(CallbackInfo ci) {
        // Skip the original method entirely
        ci.cancel();
    }
}
