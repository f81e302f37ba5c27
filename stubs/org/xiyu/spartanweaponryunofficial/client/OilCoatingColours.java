// Stand-in for the patched OilCoatingColours: it records that it ran.
package org.xiyu.spartanweaponryunofficial.client;

/** The oil coating colours whose reload this mod cancels. */
public class OilCoatingColours {
    public static boolean reloadRan;

    public static void reload() {
        reloadRan = true;
    }
}
