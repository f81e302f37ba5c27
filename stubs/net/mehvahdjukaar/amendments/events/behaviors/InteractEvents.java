// Stand-in for the patched InteractEvents: it records that it ran.
package net.mehvahdjukaar.amendments.events.behaviors;

/** The interaction events whose override setup this mod cancels. */
public class InteractEvents {
    public static boolean setupOverridesRan;

    public static void setupOverrides() {
        setupOverridesRan = true;
    }
}
