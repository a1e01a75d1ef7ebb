/*
 * Sets up a table cell with buy and sell buttons and enables only one side per row. After the base
 * settings run, the view row is converted to its row key. A key starting with "Ask" enables only
 * sell, and any other key enables only buy. A null cell value disables both.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

public class AskButtonCellRenderer extends BsbCellEditor {

    public AskButtonCellRenderer(final GTable table) {
        super(table);
    }

    public AskButtonCellRenderer(final GTable table, final boolean showImmediatelyTheConfirmDialog) {
        super(table, showImmediatelyTheConfirmDialog);
    }

    protected void doSettings(final GTable table,
            final Component comp, final Font defaultFont,
             final int alignment,
            final Color selectedForeground, final Color selectedBackground,
            final Object value, final Format format, final int row,
            final int col, final boolean isSelected, final boolean hasFocus){

        super.doSettings(comp, defaultFont, alignment, selectedForeground, selectedBackground, value, format, row, col, isSelected, hasFocus);

        final String logicalName = ((String)table.getRowController().convertRowViewToRowKey(row));
        // A row without a key returns here, so the buttons keep the enablement they already had.
        if(logicalName == null) return;
        final boolean bAss = logicalName.startsWith("Ask");

        // isEditing decides which component gets the flags: the renderer when the cell is only
        // painted, the editor while the cell is being edited.
        if (!isEditing) {
            final boolean a = (value != null && bAss);
            buttonRenderer.setSellEnabled(a);
            final boolean b = (value != null && !bAss);
            buttonRenderer.setBuyEnabled(b);
        } else {
            buttonEditor.setSellEnabled(value != null && bAss);
            buttonEditor.setBuyEnabled(value != null && !bAss);
        }
    }
};
