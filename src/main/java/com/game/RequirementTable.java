package com.game;

/**
 * The requirements scripts check (NpcType.opCheckRights), by id.
 */
public class RequirementTable {
    public static RequirementTable instance = new RequirementTable();

    // Stand-in: the requirement definitions of the missing half are not loaded here; every id gets
    // an empty requirement.
    public final Requirement get(int id) {
        // A new requirement is made on each call and nothing is cached per id.
        return new Requirement();
    }

    /**
     * One requirement, checked against the variables.
     */
    public static class Requirement {
        // Stand-in: the check of the missing half; it is never met.
        public final boolean isMet(ConfigVarStore variables, Object context) {
            // The check always fails, so every script rights check on a requirement is refused.
            return false;
        }
    }
}
