package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.DefaultTableModel;

/** The "+" button of RowBar's demo: adds an empty row at the end of the table. */
class AddRowListener implements ActionListener {

    final TableModelEditor table;

    AddRowListener(TableModelEditor table) {
        this.table = table;
    }

    public void actionPerformed(ActionEvent e) {
        ((DefaultTableModel) table.getModel()).addRow(new Object[table.getColumnCount()]);
    }
}
