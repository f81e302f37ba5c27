package com.dorvetix.risinglegendscompat;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.bandit.reskillable.common.skills.Requirement;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.fml.loading.StandInModLoader;

import org.junit.BeforeClass;
import org.junit.Test;

/** The mod's jobs as the loader stand-in starts them, then the wildcard helper's own rules. */
public class RisingLegendsCompatTest {
    private static final Requirement ATTACK = new Requirement("attack", 1);
    private static List<String> lines;

    @BeforeClass
    public static void load() throws Exception {
        // These ids reach only the direct expand calls. Each run defines its own
        // BuiltInRegistries, whose map holds just the run's plain item ids.
        BuiltInRegistries.ITEM.putAll(Map.of("a:iron_sword", 1, "a:iron_pickaxe", 2, "a:b.c", 3, "a:bxc", 4));
        lines = StandInModLoader.run("minecraft:iron_sword", "minecraft:diamond_sword", "minecraft:iron_pickaxe",
                "othermod:iron_sword", "minecraft:iron_sword=attack:3", "minecraft:*_sword=attack:5,mining:2");
    }

    private static String expand(String itemId, Map<String, Requirement[]> locks, Requirement... requirements) {
        ReskillableWildcardHelper.expand(itemId, requirements, locks);
        // TreeMap sorts the keys, so ids print alphabetically (a:iron_pickaxe before
        // a:iron_sword), and each id's requirements print in the same order.
        return locks.keySet() + Arrays.deepToString(locks.values().toArray());
    }

    @Test
    public void modLoadsUnderItsModsTomlId() {
        assertEquals("loaded mod " + RisingLegendsCompat.MODID, lines.get(0));
    }

    @Test
    public void interactEventsSetupDoesNotRun() {
        assertEquals("InteractEvents.setupOverrides ran: false", lines.get(1));
    }

    @Test
    public void oilCoatingColoursReloadDoesNotRun() {
        assertEquals("OilCoatingColours.reload ran: false", lines.get(2));
    }

    @Test
    public void wildcardLockExpandsOntoMatchingItemsOfItsNamespace() {
        // minecraft:iron_sword already has attack:3, so the wildcard adds 5 to make 8 and appends
        // mining:2. othermod:iron_sword is left out for its namespace, and minecraft:iron_pickaxe
        // for its path.
        assertEquals(List.of("lock minecraft:iron_sword = attack:8,mining:2",
                "lock minecraft:diamond_sword = attack:5,mining:2"), lines.subList(3, lines.size()));
    }

    @Test
    public void starMatchesAnywhereAndOtherCharactersOnlyThemselves() {
        assertEquals("[a:iron_sword][[attack:1]]", expand("a:*_sword", new TreeMap<>(), ATTACK));
        assertEquals("[a:iron_pickaxe][[attack:1]]", expand("a:iron_*axe", new TreeMap<>(), ATTACK));
        assertEquals("[a:iron_pickaxe, a:iron_sword][[attack:1], [attack:1]]",
                expand("a:iron_*", new TreeMap<>(), ATTACK));
        // The dot is literal: a:b.* matches a:b.c but not a:bxc.
        assertEquals("[a:b.c][[attack:1]]", expand("a:b.*", new TreeMap<>(), ATTACK));
    }

    @Test
    public void unmatchedOrPlainIdsAndNullArgumentsChangeNothing() {
        // An unregistered namespace, a pattern without a namespace, an id without a star and a
        // null id.
        for (String itemId : Arrays.asList("b:*", "*_sword", "a:iron_sword", null)) {
            assertEquals("[][]", expand(itemId, new TreeMap<>(), ATTACK));
        }
        assertEquals("[][]", expand("a:*", new TreeMap<>(), (Requirement[]) null));
        ReskillableWildcardHelper.expand("a:*", new Requirement[] {ATTACK}, null);
    }

    @Test
    public void mergeKeepsExistingSkillsFirstSumsLevelsAndDropsBlankSkills() {
        Map<String, Requirement[]> locks = new TreeMap<>(Map.of("a:iron_sword",
                new Requirement[] {new Requirement("mining", 5), ATTACK}));
        // mining:5 stays first and attack rises from 1 to 3. The null requirement and those with a
        // null or blank skill add nothing.
        assertEquals("[a:iron_sword][[mining:5, attack:3]]", expand("a:*_sword", locks,
                new Requirement("attack", 2), null, new Requirement(null, 1), new Requirement(" ", 1)));
    }
}
