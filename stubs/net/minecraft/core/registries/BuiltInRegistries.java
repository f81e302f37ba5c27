// Stand-in for the game's registries: only the item ids.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;

/** The game's registries: ITEM's keySet() holds the registered item ids as namespace:path. */
public class BuiltInRegistries {
    /**
     * A plain map with String keys here; in the game, ITEM is a registry object, not a Map, and
     * its keys are not strings.
     */
    public static final Map<String, Object> ITEM = new LinkedHashMap<>();
}
