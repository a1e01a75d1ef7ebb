/*
 * Shows an array of ChooserBase entries as a one-column JTable model, one row per array element,
 * in array order. FormatOptionPanel builds it from its category panels, and the selection listener
 * reads them back from column 0.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import javax.swing.table.AbstractTableModel;

import unnamed.ChooserBase;

/**
 * Single-column table whose rows are the ChooserBase objects themselves; the cell renderer
 * displays each with toString.
 */
class CategoryTableModel extends AbstractTableModel
{
    ChooserBase categories[];
    final FormatOptionPanel owner;

    public CategoryTableModel(FormatOptionPanel regionalformatoptionpanel, ChooserBase aregionalpanel[])
    {
    	super();
        owner = regionalformatoptionpanel;
        categories = aregionalpanel;
    }

    public int getRowCount()
    {
        return categories.length;
    }

    public int getColumnCount()
    {
        return 1;
    }

    public Object getValueAt(int i, int j)
    {
        // The column index is ignored because there is only one column. The stored object itself
        // is returned, and a row past the array end throws.
        return categories[i];
    }

    public String getColumnName(int i)
    {
        return "Category";
    }
}
