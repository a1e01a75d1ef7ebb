/*
 * A titled border that repaints the given frame whenever its title is changed, so the new title
 * appears without another trigger.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.Color;
import java.awt.Font;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

class RepaintingTitledBorder extends TitledBorder {
    final OTCSummaryToolFrame frame;

    RepaintingTitledBorder(OTCSummaryToolFrame frame, Border border, String title, int titleJustification, int titlePosition, Font titleFont, Color titleColor) {
        super(border, title, titleJustification, titlePosition, titleFont, titleColor);
        this.frame = frame;
    }

    public void setTitle(String title) {
        super.setTitle(title);
        // Runs after the title is stored, and repaints the whole frame rather than only the
        // bordered component.
        frame.repaint();
    }
}
