/*
 * Listens to the category table's selection and, when a row is chosen, hands that row's category
 * to the owning FormatPanel so its editor and sample are swapped in.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import unnamed.FormatCategory;

class CategorySelectionListener implements javax.swing.event.ListSelectionListener {
    final FormatPanel fp;

    CategorySelectionListener(FormatPanel fp) {
        this.fp = fp;
    }

    @SuppressWarnings("synthetic-access")
    public void valueChanged(javax.swing.event.ListSelectionEvent e) {
        int row = fp.table.getSelectedRow();
        // -1 means no row is selected, so nothing is changed then.
        if (row != -1) {
            FormatCategory format = (FormatCategory) fp.table.getValueAt(row, 0);
            fp.setFormat(format);
        }
    }
}
