/*
 * Panel with a caption above a scrollable single-selection list whose cells are drawn by a
 * TableListRenderer bound to a GTable. Callers read the chosen item with getSelectedValue and call
 * destroy when they are done with it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.awt.BorderLayout;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import javax.swing.ListSelectionModel;

class SelectableListPanel extends JPanel {
    private JList lst;

    public SelectableListPanel(String label, ListModel model, GTable table) {
        this.buildLayout(label, model, table);
    }

    private void buildLayout(String label, ListModel model, GTable table) {
        this.setLayout(new BorderLayout());
        this.lst = new JList(model);
        this.lst.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.lst.setCellRenderer(new TableListRenderer(table));
        // "North" and "Center" are the BorderLayout constraint strings.
        this.add(new JLabel(label), "North");
        this.add(new JScrollPane(this.lst), "Center");
    }

    public Object getSelectedValue() {
        return this.lst.getSelectedValue();
    }

    public void destroy() {
        // Switching to a default renderer drops the list's link to the table-bound renderer. After
        // destroy, lst is null, so getSelectedValue throws NullPointerException.
        this.lst.setCellRenderer(new DefaultListCellRenderer());
        this.lst = null;
    }
}
