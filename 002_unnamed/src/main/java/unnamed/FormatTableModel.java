/*
 * Presents a FormatCategory array as a single "Category" column, one row per entry, with the
 * category object itself as the cell value so the selection listener can read it back.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class FormatTableModel
    extends AbstractTableModel
{
   final FormatPanel owner;
    FormatCategory[] formats;
    public FormatTableModel(FormatPanel owner,FormatCategory[] formats)
    {
        this.owner = owner;
        this.formats = formats;
    }
    public int getRowCount()
    {
        return formats.length;
    }
    public int getColumnCount()
    {
        return 1;
    }
    public Object getValueAt(int row, int column)
    {
        return formats[row];
    }
    public String getColumnName(int column)
    {
        return "Category";
    }
}
