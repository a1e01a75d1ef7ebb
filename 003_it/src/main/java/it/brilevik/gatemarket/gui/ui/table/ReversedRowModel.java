/*
 * Presents the rows in reverse while the table is unsorted by mirroring each position across the
 * row list. Once a sort order is set, every lookup passes straight through to TableSortListener.
 */
package it.brilevik.gatemarket.gui.ui.table;

public class ReversedRowModel extends TableSortListener {

    public ReversedRowModel(FilterableTable listTable) {
        super(listTable);
    }

    @Override
    public int getIndexOf(Object rowId) {
        int index = super.getIndexOf(rowId);
        // A missing row stays -1 rather than being mirrored.
        if (index == -1)
            return index;

        // With 5 rows, index 0 maps to 4 and index 4 maps to 0.
        if (sortOrder == NO_ORDER)
            index = rows.size() - index - 1;
        return index;
    }

    @Override
    public int getViewIndex(int pos) {
        int index = super.getViewIndex(pos);
        if (index == -1)
            return index;

        if (sortOrder == NO_ORDER)
            index = rows.size() - index - 1;
        return index;
    }

    @Override
    public int getRowIdAt(int pos) {
        if (sortOrder == NO_ORDER)
            pos = rows.size() - pos - 1;
        return super.getRowIdAt(pos);
    }

    @Override
    public Object getRowObjectAt(int pos) {
        // Positions past the end are rejected first, since mirroring them would produce a negative
        // index.
        if (pos >= rows.size())
            return null;
        if (sortOrder == NO_ORDER)
            pos = rows.size() - pos - 1;
        return super.getRowObjectAt(pos);
    }
}
