/*
 * Adapts the Swing cell renderer callback for subclasses: the calling table is cast to
 * ConfigurableTable, and the value, state flags and indices go to the abstract
 * getRendererComponent, whose component is returned unchanged.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public abstract class BaseCellRenderer extends DefaultTableCellRenderer {
    public BaseCellRenderer() {
        super();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax
     * .swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean cellHasFocus, int rowModelIndex,
            int columnModelIndex) {
        // Any table other than a ConfigurableTable makes this cast throw ClassCastException.
        ConfigurableTable treebase = (ConfigurableTable) table;
        return getRendererComponent(value, isSelected, cellHasFocus,
                rowModelIndex, columnModelIndex, treebase);
    }

    abstract protected Component getRendererComponent(Object value,
            boolean isSelected, boolean cellHasFocus, int rowModelIndex,
            int columnModelIndex, ConfigurableTable table);
}
