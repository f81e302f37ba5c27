// Stand-in for the NeoForge loader's @Mod annotation.
package net.neoforged.fml.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a mod's main class; value() is its mod id. Kept at run time so a loader can read it. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {
    String value();
}
