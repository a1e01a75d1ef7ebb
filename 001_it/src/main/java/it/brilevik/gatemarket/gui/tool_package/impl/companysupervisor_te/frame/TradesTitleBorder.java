/*
 * Titled border that repaints the whole CompanySupervisorTradesFrame after each title change, so a
 * new title appears without waiting for another repaint.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisor_te.frame;

import java.awt.Color;
import java.awt.Font;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

class TradesTitleBorder extends TitledBorder {
    final CompanySupervisorTradesFrame frame;

    /**
     * Takes every TitledBorder setting plus the frame to repaint.
     */
    TradesTitleBorder(CompanySupervisorTradesFrame frame, Border border, String title, int titleJustification,
                      int titlePosition, Font titleFont, Color titleColor) {
        super(border, title, titleJustification, titlePosition, titleFont, titleColor);
        this.frame = frame;
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        frame.repaint();
    }
}
