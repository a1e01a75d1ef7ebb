/*
 * A titled border that repaints the single-order frame whenever its title text is changed.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.awt.Color;
import java.awt.Font;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

class RepaintingTitledBorder extends TitledBorder {
    final CompanySupervisionQuerySingleOrderToolFrame frame;

    RepaintingTitledBorder(CompanySupervisionQuerySingleOrderToolFrame frame,
                           Border border, String title, int alignmentTitle, int alignmentVertical, Font newFont, Color fontColor) {
        super(border, title, alignmentTitle, alignmentVertical, newFont, fontColor);
        this.frame = frame;
    }

    @Override
    public void setTitle(String newTitle) {
        // The new title is stored in the superclass before the repaint, so the repaint draws the
        // new text. TitledBorder.setTitle on its own only stores the value and does not repaint
        // the component it decorates.
        super.setTitle(newTitle);
        frame.repaint();
    }
}
