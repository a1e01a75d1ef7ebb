package ui;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** One row selected at a time across an event handler's three tables: a selection in one clears the others'. */
class ToolFrameHost implements ListSelectionListener {
    final CheckerPropsPanel panel;

    ToolFrameHost(CheckerPropsPanel panel) {
        this.panel = panel;
    }

    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting() || ((javax.swing.ListSelectionModel) e.getSource()).isSelectionEmpty()) {
            return;
        }
        JTable[] tables = { panel, panel.innerEvs, panel.innerFuncInsts };
        for (int i = 0; i < tables.length; i++) {
            if (tables[i] != null && tables[i].getSelectionModel() != e.getSource()) {
                tables[i].clearSelection();
            }
        }
    }
}
