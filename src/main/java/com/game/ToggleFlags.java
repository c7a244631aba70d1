/*
 * Pair of visibility flags plus two links for chaining nodes; isEnabledAndShown is true only when
 * enabled and not hidden.
 */
package com.game;

public final class ToggleFlags {

    boolean hidden;
    boolean enabled;
    ToggleFlags pendingNode;
    ToggleFlags nextNode;

    ToggleFlags(boolean hidden) {
        this.hidden = hidden;
    }

    final boolean isEnabledAndShown() {
        if (this.enabled && !this.hidden) {
            return true;
        }
        return false;
    }

}
