/*
 * Table that returns the owning panel's single renderer for every cell and every column class, so
 * all cells share LogCellRenderer's level colours, striping and column alignment.
 */
package it.brilevik.gatemarket.gui.dock.impl.logframe;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class LogTable extends JTable {
    final LogPanel logPanel;

    LogTable(LogPanel logPanel) {
        this.logPanel = logPanel;
    }

    @Override
    public TableCellRenderer getDefaultRenderer(Class columnClass) {
        return logPanel.renderer;
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        return logPanel.renderer;
    }
}
