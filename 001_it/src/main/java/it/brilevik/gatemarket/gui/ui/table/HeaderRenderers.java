package it.brilevik.gatemarket.gui.ui.table;

import javax.swing.table.TableCellRenderer;

/**
 * The header renderer that the columns of the tables share: the column title with the icon of its
 * sort order.
 */
public class HeaderRenderers {

    private static TableCellRenderer headerRenderer;

    public static TableCellRenderer getHeaderRenderer() {
        if (headerRenderer == null)
            headerRenderer = new SortHeaderRenderer();
        return headerRenderer;
    }
}
