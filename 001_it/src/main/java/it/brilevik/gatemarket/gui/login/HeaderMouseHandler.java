package it.brilevik.gatemarket.gui.login;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws the market names of the startup progress window on the window's own background.
 */
class HeaderMouseHandler extends DefaultTableCellRenderer {

    final StartupProgressWindow progressWindow;

    HeaderMouseHandler(StartupProgressWindow window) {
        this.progressWindow = window;
        setOpaque(false);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        return super.getTableCellRendererComponent(table, value, false, false, row, column);
    }
}
