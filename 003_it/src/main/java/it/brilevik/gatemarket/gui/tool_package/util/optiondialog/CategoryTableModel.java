/*
 * Presents an array of format categories as a one-column, read-only table headed "Category", one
 * row per category. Each cell holds the category object itself, which the selection listener casts
 * back.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import javax.swing.table.AbstractTableModel;

import unnamed.FormatCategory;

class CategoryTableModel extends AbstractTableModel {
    FormatCategory[] categories;
    final FormatPanel fp;

    public CategoryTableModel(FormatPanel fp, FormatCategory[] categories) {
        this.fp = fp;
        this.categories = categories;
    }

    public int getRowCount() {
        return categories.length;
    }

    public int getColumnCount() {
        return 1;
    }

    public Object getValueAt(int row, int column) {
        // The column index is ignored because there is only one column.
        return categories[row];
    }

    public String getColumnName(int columnIndex) {
        return "Category";
    }
}
