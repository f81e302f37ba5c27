package com.dorvetix.risinglegendscompat;

import net.neoforged.fml.common.Mod;

/**
 * Rising Legends Compat - Compatibility Mod for Rising Legends and Amendments
 */
@Mod(RisingLegendsCompat.MODID)
public class RisingLegendsCompat {
    public static final String MODID = "rising_legends_compat";

    /**
     * Constructor is left empty because the loader only needs to instantiate the class.
     */
    public RisingLegendsCompat() {
        // All fixes are applied via @Mixin transformations - no event handlers needed
    }
}
