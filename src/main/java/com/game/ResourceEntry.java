package com.game;

/**
 * Type of an unused static slot kept by the obfuscated layout (SkillSetting.resourceEntry).
 */
final class ResourceEntry {

    /**
     * The constructor is private and the class never creates an instance.
     */
    private ResourceEntry() {
    }
}
