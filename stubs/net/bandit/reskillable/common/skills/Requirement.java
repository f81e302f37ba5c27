// Stand-in for the skill mod's Requirement.
package net.bandit.reskillable.common.skills;

/** A skill and the level of it needed to use an item. */
public class Requirement {
    public String skill;
    public int level;

    public Requirement(String skill, int level) {
        this.skill = skill;
        this.level = level;
    }

    @Override
    public String toString() {
        return skill + ":" + level;
    }
}
