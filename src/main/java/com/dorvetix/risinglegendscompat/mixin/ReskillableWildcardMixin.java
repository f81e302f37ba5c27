/*
 * Replaces the Reskillable configuration's expandWildcardLock. At the method head it passes the
 * same arguments to ReskillableWildcardHelper.expand, then cancels, so only the helper's expansion
 * and merge rules apply to the requirement map.
 */
package com.dorvetix.risinglegendscompat.mixin;

import com.dorvetix.risinglegendscompat.ReskillableWildcardHelper;

import java.util.Map;

import net.bandit.reskillable.common.skills.Requirement;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.bandit.reskillable.Configuration", remap = false)
public abstract class ReskillableWildcardMixin {
    @Inject(method = "expandWildcardLock", at = @At("HEAD"), cancellable = true, remap = false)
    private static void rl2$expandAllWildcardForms(String itemId, Requirement[] requirements,
            Map<String, Requirement[]> requirementsById, CallbackInfo ci) {
        ReskillableWildcardHelper.expand(itemId, requirements, requirementsById);
        // Cancelling stops the original expansion from also running and writing its own entries.
        ci.cancel();
    }
}
