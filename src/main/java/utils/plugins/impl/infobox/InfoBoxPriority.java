/*
 * Four priority levels, declared in the order HIGH, MED, NONE, LOW.
 */
package utils.plugins.impl.infobox;

public enum InfoBoxPriority {

    HIGH,
    MED,
    NONE,
    LOW
}
