// Stand-in for the skill mod's Configuration: its skill-lock loading.
package net.bandit.reskillable;

import java.util.LinkedHashMap;
import java.util.Map;

import net.bandit.reskillable.common.skills.Requirement;

/** The skill mod's config: loads skill locks in their order, each wildcard key through expandWildcardLock. */
public class Configuration {
    public static Map<String, Requirement[]> loadSkillLocks(Map<String, Requirement[]> skillLocks) {
        Map<String, Requirement[]> locks = new LinkedHashMap<>();
        skillLocks.forEach((key, requirements) -> {
            if (key.contains("*")) {
                expandWildcardLock(key, requirements, locks);
            } else {
                locks.put(key, requirements);
            }
        });
        return locks;
    }

    private static void expandWildcardLock(String wildcardKey, Requirement[] requirements, Map<String, Requirement[]> locks) {
        locks.put(wildcardKey, requirements);
    }
}
