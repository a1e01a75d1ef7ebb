/*
 * Titled border for the trades frame that repaints the whole frame whenever its title changes, so
 * a new title shows at once.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import java.awt.Color;
import java.awt.Font;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

class TradesTitledBorder extends TitledBorder {

    final CompanySupervisorTradesFrame frame;

    TradesTitledBorder(CompanySupervisorTradesFrame frame, Border border, String title, int titleJustification,
                       int titlePosition, Font font, Color color) {
        super(border, title, titleJustification, titlePosition, font, color);
        this.frame = frame;
    }

    public void setTitle(String title) {
        // A border is not a component and schedules no repaint itself, so the frame is repainted
        // after the title is stored.
        super.setTitle(title);
        frame.repaint();
    }

} /*@jve:decl-index=0:visual-constraint="10,10"*/
