package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.DefaultTableModel;

/** The "-" button of RowBar's demo: removes the last row of the table. */
class GroupTableModel implements ActionListener {

    final TableModelEditor table;

    GroupTableModel(TableModelEditor table) {
        this.table = table;
    }

    public void actionPerformed(ActionEvent e) {
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        if (model.getRowCount() > 0) {
            model.removeRow(model.getRowCount() - 1);
        }
    }
}
