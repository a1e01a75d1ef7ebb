/*
 * A titled border that repaints the table-with-options query whenever its title changes.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.awt.Color;
import java.awt.Font;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

class TableWithOptionsTitledBorder extends TitledBorder {
    final CompanySupervisionTableWithOptionsQuery query;

    TableWithOptionsTitledBorder(CompanySupervisionTableWithOptionsQuery query, Border border, String title, int titleJustification,
                                 int titlePosition, Font font, Color color) {
        super(border, title, titleJustification, titlePosition, font, color);
        this.query = query;
    }

    @Override
    public void setTitle(String title) {
        // The title is stored before the repaint, so the repaint shows the new text.
        // TitledBorder.setTitle on its own does not repaint the decorated component.
        super.setTitle(title);
        query.repaint();
    }
}
