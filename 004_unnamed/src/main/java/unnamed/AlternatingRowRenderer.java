/*
 * Renders table cells right-aligned, with a background that alternates by row and foreground and
 * selection colours taken from the Swing look-and-feel defaults. Cell text is shown only for
 * integer-parsable strings, non-string values and blanks. Resolving the background of a cell that
 * holds a non-numeric string also blanks that row's Volume value in the model.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.UIManager;

import it.brilevik.gatemarket.gui.ui.table.CellInfo;
import it.brilevik.gatemarket.gui.ui.table.CellState;
import it.brilevik.gatemarket.gui.ui.table.SubscriptionTable;
import it.brilevik.gatemarket.gui.ui.table.SubscriptionTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableModelException;
import it.brilevik.gatemarket.gui.ui.table.TextCellRenderer;
import it.brilevik.gatemarket.gui.util.GuiPalette;

public class AlternatingRowRenderer extends TextCellRenderer {

    public AlternatingRowRenderer() {
        setHorizontalAlignment(RIGHT);// TODO parametrizzare
    }

    // SETTA COLORE DI SFONDO (alternato per riga)
    @Override
    protected Color resolveBackground(
        Object arg, boolean isSelected, boolean hasFocus, int row,
        int column, SubscriptionTable table, CellState state, CellInfo info,
        Object bean, String colName, Component cell
    ) {
        SubscriptionTableModel model = (SubscriptionTableModel)table.getModel();

        try {
            if (arg instanceof String) {
                // The parsed Integer is discarded: building it only tests the string, so values
                // like "12.5", "abc" or "3000000000" (outside int range) throw and take the catch
                // branch.
                new Integer((String)arg);
            }
        } catch (NumberFormatException exc) {

            // a non-numeric value clears the row's volume
            try {
                // Writes an empty string into the Volume column of this row's bean through the
                // model; a TableModelException is only printed, and the row background is still
                // returned.
                model.setCellValue("", //$NON-NLS-1$
                    bean, "Volume"); //$NON-NLS-1$
            } catch (TableModelException e) {
                e.printStackTrace();
            }
        }

        return rowBackground(row);
    }

    @Override
    protected Color pickSelectionBackground(
        Object arg, boolean isSelected, boolean hasFocus, int row, int column,
        SubscriptionTable table, CellState state, CellInfo info, Object bean,
        String colName, Component cell
    ) {
        if (isSelected) {
            // Only selected cells get the look-and-feel selection background; all others use the
            // superclass choice.
            return UIManager.getColor("Table.selectionBackground"); //$NON-NLS-1$ 
        }

        return super.pickSelectionBackground(
                arg, isSelected, hasFocus, row, column, table, state, info,
                bean, colName, cell);
    }

    @Override
    protected Color pickForeground(
        Object arg, boolean isSelected, boolean hasFocus, int row, int column,
        SubscriptionTable table, CellState state, CellInfo info, Object bean,
        String colName, Component cell
    ) {
        // The look-and-feel table foreground is used whatever the selection or cell state.
        return UIManager.getColor("Table.foreground"); //$NON-NLS-1$ 
    }

    @Override
    protected Color pickSelectionForeground(
        Object arg, boolean isSelected, boolean hasFocus, int row, int column,
        SubscriptionTable table, CellState state, CellInfo info, Object bean,
        String colName, Component cell
    ) {
        return UIManager.getColor("Table.selectionForeground"); //$NON-NLS-1$ 
    }

    // FORMATTA ELEMENTI
    @Override
    public String selectAndGetText(
        Component cell, Font font, int row, Color foreground,
        Color background, Object value, Format theFormat, int valueLen,
        int valueIndex, boolean renderBaseline, boolean renderBaseline2
    ) {
        Object arg = value;

        if (arg == null) {
            arg = ""; //$NON-NLS-1$
        }

        // Null is treated as empty, and empty text is returned before any parsing or formatting.
        if (arg.equals("")) { //$NON-NLS-1$
            return arg.toString();
        }

        try {
            if (arg instanceof String) {
                new Integer((String)arg);
            }
        } catch (NumberFormatException exc) {
            // A non-numeric string renders as null text instead of its value.
            return null;
        }

        // Integer-parsable strings and every non-string value reach the optional Format; a null
        // result from it becomes empty text.
        if (theFormat != null) {
            arg = theFormat.format(arg);
        }

        if (arg == null) {
            arg = ""; //$NON-NLS-1$
        }

        return arg.toString();
    }

    // SETTA L'ALTERNATING ROW EFFECT
    private Color rowBackground(int row) {
        // Row indices are zero-based, so row 0 gives (0+1)%2 = 1 and takes the darkened odd
        // colour, while row 1 gives 0 and takes the darkened even colour.
        if (((row + 1) % 2) == 0) { // PARI
            return GuiPalette.ROW_COLOR_EVEN.darker();
        }

        return GuiPalette.ROW_COLOR_ODD.darker();
    }
}
