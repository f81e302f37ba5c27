/*
 * Expands a Reskillable wildcard item id such as "ns:iron_*" into one requirement entry per
 * matching item. expand splits the id into namespace and path glob, then takes that namespace's
 * sorted ids from a cache read reflectively from the item registry. It turns the glob into an
 * anchored regex and merges the requirements into each matching id, summing levels per skill where
 * an entry already exists. The cache is built once under the class lock. If the build fails,
 * whatever was collected is cached and the failure is logged a single time.
 */
package com.dorvetix.risinglegendscompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import net.bandit.reskillable.common.skills.Requirement;

public final class ReskillableWildcardHelper {
    private static volatile Map<String, List<String>> idsByNamespace;
    private static volatile boolean registryFailureLogged;

    private ReskillableWildcardHelper() {
    }

    public static void expand(String itemId, Requirement[] requirements, Map<String, Requirement[]> requirementsById) {
        if (itemId == null || requirements == null || requirementsById == null) {
            return;
        }

        String[] parts = itemId.split(":", 2);
        // Only ids with a colon and a '*' in the path are handled, so "minecraft:stone" returns
        // unchanged; the split limit of 2 keeps any later colons in the path.
        if (parts.length != 2 || !parts[1].contains("*")) {
            return;
        }

        // An unknown namespace yields an empty list, so nothing is added.
        List<String> ids = registryIds().getOrDefault(parts[0], List.of());
        if (ids.isEmpty()) {
            return;
        }

        Pattern pattern = compileGlob(parts[1]);
        for (String id : ids) {
            int separator = id.indexOf(':');
            // The namespace is already fixed by the lookup, so only the path is matched against
            // the glob.
            String path = separator >= 0 ? id.substring(separator + 1) : id;
            if (pattern.matcher(path).matches()) {
                merge(id, requirements, requirementsById);
            }
        }
    }

    private static Pattern compileGlob(String glob) {
        // A limit of -1 keeps trailing empty parts, so "iron_*" gives ["iron_", ""] and still ends
        // in ".*". "iron_*_sword" becomes ^\Qiron_\E.*\Q_sword\E$, with literal text quoted so
        // dots or brackets are not treated as regex.
        String[] parts = glob.split("\\*", -1);
        StringBuilder regex = new StringBuilder("^");
        for (int index = 0; index < parts.length; index++) {
            regex.append(Pattern.quote(parts[index]));
            if (index + 1 < parts.length) {
                regex.append(".*");
            }
        }
        regex.append('$');
        return Pattern.compile(regex.toString());
    }

    private static void merge(String id, Requirement[] requirements, Map<String, Requirement[]> requirementsById) {
        Requirement[] existing = requirementsById.get(id);
        // With no prior entry, the caller's array itself is stored rather than a merged copy.
        if (existing == null || existing.length == 0) {
            requirementsById.put(id, requirements);
            return;
        }

        // LinkedHashMap keeps first-seen skill order. Duplicate skills are summed, so an existing
        // mining 5 plus a new mining 3 gives mining 8.
        Map<String, Integer> aggregate = new LinkedHashMap<>();
        addRequirements(aggregate, existing);
        addRequirements(aggregate, requirements);

        Requirement[] merged = new Requirement[aggregate.size()];
        int index = 0;
        for (Map.Entry<String, Integer> entry : aggregate.entrySet()) {
            merged[index++] = new Requirement(entry.getKey(), entry.getValue());
        }
        requirementsById.put(id, merged);
    }

    private static void addRequirements(Map<String, Integer> aggregate, Requirement[] requirements) {
        for (Requirement requirement : requirements) {
            // Null entries and null or blank skill names are dropped from the merged result.
            if (requirement != null && requirement.skill != null && !requirement.skill.isBlank()) {
                aggregate.merge(requirement.skill, requirement.level, Integer::sum);
            }
        }
    }

    /**
     * Double-checked locking; the volatile field makes the fully built map visible to threads that
     * skip the lock.
     */
    private static Map<String, List<String>> registryIds() {
        Map<String, List<String>> cached = idsByNamespace;
        if (cached != null) {
            return cached;
        }

        synchronized (ReskillableWildcardHelper.class) {
            cached = idsByNamespace;
            if (cached != null) {
                return cached;
            }

            Map<String, List<String>> ids = new HashMap<>();
            try {
                Class<?> builtInRegistries = Class.forName("net.minecraft.core.registries.BuiltInRegistries");
                Object itemRegistry = builtInRegistries.getField("ITEM").get(null);
                Set<?> keys = (Set<?>) itemRegistry.getClass().getMethod("keySet").invoke(itemRegistry);
                for (Object key : keys) {
                    String id = String.valueOf(key);
                    int separator = id.indexOf(':');
                    // Skips keys with no namespace or an empty path, such as ":x" or "ns:".
                    if (separator <= 0 || separator + 1 >= id.length()) {
                        continue;
                    }
                    ids.computeIfAbsent(id.substring(0, separator), ignored -> new ArrayList<>()).add(id);
                }
                for (List<String> values : ids.values()) {
                    // Sorting gives a stable order in which matching ids are merged.
                    Collections.sort(values);
                }
            } catch (Throwable throwable) {
                if (!registryFailureLogged) {
                    registryFailureLogged = true;
                    System.err.println("[Rising Legends Compat] Could not build item registry cache for Reskillable wildcard expansion: "
                            + throwable);
                }
            }

            // The map is stored even after a failure, so the registry is not read again.
            idsByNamespace = ids;
            return ids;
        }
    }
}
