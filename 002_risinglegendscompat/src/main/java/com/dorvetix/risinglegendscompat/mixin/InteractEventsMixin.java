package com.dorvetix.risinglegendscompat.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mehvahdjukaar.amendments.events.behaviors.InteractEvents", remap = false)
public abstract class InteractEventsMixin {
    /**
     * Cancelling the hooked method stops that setup in the target class from running.
     */
    private static void rising_legends_compat$cancelAmendmentsSetupOverrides(CallbackInfo ci) {
        ci.cancel();
    }
}
