/*
 * Panel whose preferred width is fixed at 225 pixels while its preferred height still comes from
 * the normal layout.
 */
package utils.plugins.settings;

import java.awt.Dimension;

import javax.swing.JPanel;

class FixedWidthPanel extends JPanel {
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(225, super.getPreferredSize().height);
    }
}
