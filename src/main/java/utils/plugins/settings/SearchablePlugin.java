/*
 * Contract for entries that a search can find by name or keywords; each is unpinned unless an
 * implementation overrides isPinned.
 */
package utils.plugins.settings;

import java.util.List;

public interface SearchablePlugin {
    String getSearchableName();
    List<String> getKeywords();

    default boolean isPinned()
    {
        return false;
    }
}
