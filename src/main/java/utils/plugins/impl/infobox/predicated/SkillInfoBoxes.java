/*
 * Shows a sprite box holding the current level of each skill whose current level differs from its
 * maximum, green when above and a brighter red when below, and removes the box once the two match.
 */
package utils.plugins.impl.infobox.predicated;

import java.awt.Color;

import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;
import utils.plugins.impl.infobox.InfoBox;
import utils.plugins.impl.infobox.InfoBoxManagerPlugin;
import utils.plugins.impl.infobox.StaticInfoBox;

@PluginDescriptor(name = "SkillInfoBoxPlugin", description = "", tags = {}, hidden = true)
public class SkillInfoBoxes extends Plugin {

    private static final int[] SKILL_SPRITE_IDS = new int[]{197, 199, 198, 203, 200, 201, 202, 212, 214, 208, 211, 213, 207, 210,
            209, 205, 204, 206, 216, 217, 215, 220, 221, 222, 15150};

    @Override
    public void onSkillUpdate(int skillId, int xp, int currentLevel, int maxLevel) {
        if (skillId == 3)
            return;
        // skillId indexes the 25-entry sprite table, so ids outside 0 to 24 throw.
        int skillSprite = SKILL_SPRITE_IDS[skillId];
        int hash = InfoBox.generateHash(InfoBoxManagerPlugin.TYPE_SPRITE, skillSprite);
        // This is the hash StaticInfoBox.decode uses for a sprite box with the same id, so a box
        // stored under it that is not a StaticInfoBox makes this cast throw.
        StaticInfoBox skillBox = (StaticInfoBox) InfoBoxManagerPlugin.infoBoxes.get(hash);
        if (currentLevel == maxLevel) {
            if (skillBox != null)
                skillBox.renderSprite = null;
            InfoBoxManagerPlugin.infoBoxes.remove(hash);
            return;
        }

        final Color col = currentLevel > maxLevel ? Color.GREEN : Color.RED.brighter();
        if (skillBox == null) {
            skillBox = new StaticInfoBox(InfoBoxManagerPlugin.TYPE_SPRITE, skillSprite, String.valueOf(currentLevel), col);
            InfoBoxManagerPlugin.infoBoxes.put(hash, skillBox);
        } else {
            skillBox.setTextColour(col);
            skillBox.setText(String.valueOf(currentLevel));
        }
    }


}
