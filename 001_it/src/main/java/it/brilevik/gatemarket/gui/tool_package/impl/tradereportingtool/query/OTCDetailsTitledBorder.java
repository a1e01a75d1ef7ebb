/*
 * A TitledBorder that repaints the owning details frame each time its title is replaced, so a
 * changed title appears at once.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.Color;
import java.awt.Font;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

class OTCDetailsTitledBorder extends TitledBorder {
    final OTCDetailsToolFrame this$0;

    OTCDetailsTitledBorder(OTCDetailsToolFrame frame, Border border, String title,
                           int titleJustification, int titlePosition, Font titleFont, Color titleColor) {
        super(border, title, titleJustification, titlePosition, titleFont, titleColor);
        this$0 = frame;
    }

    @Override
    public void setTitle(String title) {
        // The superclass stores the title first, so the repaint draws the new text.
        super.setTitle(title);
        this$0.repaint();
    }
}
