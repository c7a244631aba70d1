/*
 * Four choices for how an attack menu option is shown. toString returns each constant's label, so
 * anything that prints a value shows that text.
 */
package utils.plugins.impl.menuentryswapper;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum AttackVisibilityMode
{
    DEPENDS_ON_CB("Depends on combat"),
    ALWAYS_LEFT_CLICK("Always left click"),
    ALWAYS_RIGHT_CLICK("Always right click"),
    HIDE("Hide option");

    private final String name;

    @Override
    public final String toString()
    {
        return name;
    }
}
