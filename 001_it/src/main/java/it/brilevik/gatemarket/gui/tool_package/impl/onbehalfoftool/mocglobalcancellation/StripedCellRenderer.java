package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import it.brilevik.gatemarket.gui.util.GuiConstants;

/**
 * Cell renderer giving alternate rows different colours.
 */
class StripedCellRenderer extends DefaultTableCellRenderer {
    /**
     * One shared renderer for every table; Swing paints on the event thread, so sharing a single
     * component is fine there.
     */
    private static TableCellRenderer instance;

    /**
     * Private constructor.
     */
    private StripedCellRenderer() {
    }

    /**
     * Gets the only instance of this class.
     *
     * @return the only instance of this class.
     */
    public static synchronized TableCellRenderer getInstance() {
        if (instance == null) {
            instance = new StripedCellRenderer();
        }

        return instance;
    }

    /**
     * Returns the component to render the specific cell.
     *
     * @param table    the table.
     * @param value    the cell value.
     * @param selected is the cell selected?
     * @param focus    is the cell focused?
     * @param row      the row.
     * @param column   the column.
     * @return the rendering component.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column) {
        // The base call sets the text and default colours; the colours below then override them.
        Component component = super.getTableCellRendererComponent(table, value, selected, focus, row, column);

        // A disabled table shows greyed cells even though the renderer instance is shared.
        component.setEnabled(table.isEnabled());
        if (selected == true) {
            component.setForeground(table.getSelectionForeground());
            component.setBackground(table.getSelectionBackground());

        } else {
            // Row is the view index, so the stripes follow the visible order after sorting or
            // filtering, not the model order.
            boolean b = row % 2 == 0;

            component.setForeground((b == true) ? GuiConstants.EVEN_ROW_FOREGROUND : GuiConstants.ODD_ROW_FOREGROUND);
            component.setBackground((b == true) ? GuiConstants.EVEN_ROW_BACKGROUND : GuiConstants.ODD_ROW_BACKGROUND);
        }

        return component;
    }
}
