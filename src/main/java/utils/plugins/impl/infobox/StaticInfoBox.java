/*
 * An info box whose text and colour are set by its caller and which never expires on its own; it
 * leaves only when something removes it from the manager's map.
 */
package utils.plugins.impl.infobox;

import java.awt.Color;

public class StaticInfoBox extends InfoBox {
    private String text;
    private Color textColour;

    public StaticInfoBox(int type, int id, String text, Color textColour) {
        super(type, id);
        this.text = text;
        this.textColour = textColour;
    }

    @Override
    public String toString() {
        return text + " [sprite=" + id + "]";
    }

    public static void decode(int opcode, int type, int id, String string, int rgb) {
        // Opcode 0 removes the box with this type and id; any other opcode adds a new one,
        // replacing any box stored under the same hash.
        if (opcode == 0)
            InfoBoxManagerPlugin.infoBoxes.remove(InfoBox.generateHash(type, id));
        else
            InfoBoxManagerPlugin.add(new StaticInfoBox(type, id, string, new Color(rgb)));
    }

    public Color getTextColour() {
        return textColour;
    }

    public void setTextColour(Color textColour) {
        this.textColour = textColour;
    }

    @Override
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public Color getTextColor() {
        return textColour;
    }

    @Override
    public boolean needsRemove() {
        return false;
    }
}
