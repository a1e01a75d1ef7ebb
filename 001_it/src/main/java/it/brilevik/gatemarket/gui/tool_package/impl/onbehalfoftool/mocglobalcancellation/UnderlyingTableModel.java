/*
 * One-column table showing a subset of a shared list of RowItem objects, each row identified by
 * its index in that list. _indices holds every index owned by the table, and filteredIndices holds
 * the ones the current filter accepts; both are kept ascending. Table rows map to positions in
 * filteredIndices. removeRows returns the indices it drops, which another model's addIndices can
 * take, moving items between tables.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class UnderlyingTableModel extends AbstractTableModel{
    public static RowFilter DUMMY_FILTER = new AcceptAllFilter2();
    private List underLyings;
    List _indices;      // index dell'array underlying che identificano le righe di questa classe
    private List filteredIndices; // sotto-insieme di _indices accettati dal filtro

    private RowFilter filterable;

    public UnderlyingTableModel(List alist) {
        underLyings = alist;
        filterable = DUMMY_FILTER;
        _indices = new ArrayList();
        filteredIndices = new ArrayList();
    }

    /**
     * A null filter is ignored and the previous one kept; otherwise the visible rows are rebuilt
     * from all owned indices.
     */
    public void setFilter(RowFilter filterable) {
        if (filterable == null)
        {
            return;
        } else
        {
            this.filterable = filterable;
            filteredIndices.clear();
            for (Iterator iterator = _indices.iterator(); iterator.hasNext(); )
            {
                Integer idx = (Integer)iterator.next();
                if (filterable.accept((RowItem) underLyings.get(idx)))
                    filteredIndices.add(idx);
            }

            Collections.sort(filteredIndices);
            fireTableDataChanged();
            return;
        }
    }

    @Override
    public int getColumnCount()
    {
        return 1;
    }

    /**
     * Null entries are skipped. An index already owned is added again, so its item then shows
     * twice.
     */
    public void addIndices(Integer intarr[])
    {
        for(int i = 0; i < intarr.length; i++)
        {
            Integer integer = intarr[i];
            if(integer != null)
            {
                _indices.add(integer);
                if(filterable.accept((RowItem)underLyings.get(integer)))
                    filteredIndices.add(integer);
            }
        }

        Collections.sort(_indices);
        Collections.sort(filteredIndices);
        fireTableDataChanged();
    }

    /**
     * Rows must be ascending view positions, as JTable.getSelectedRows gives. Walking them from
     * the end keeps earlier positions valid: rows {1, 3} remove position 3, then position 1. The
     * result lines up with rows and holds null where the index was not owned.
     */
    public Integer[] removeRows(int rows[])
    {
        Integer removed[] = new Integer[rows.length];
        int i = Integer.MAX_VALUE;
        int j = Integer.MIN_VALUE;
        for(int k = rows.length - 1; k >= 0; k--)
        {
            Integer integer = (Integer)filteredIndices.remove(rows[k]);
            int l = _indices.indexOf(integer);
            if(l != -1)
            {
                _indices.remove(l);
                if(rows[k] < i)
                    i = rows[k];
                if(rows[k] > j)
                    j = rows[k];
            }
            removed[k] = l == -1 ? null : integer;
        }

        if(rows.length > 0)
            fireTableRowsDeleted(i, j);
        return removed;
    }

    @Override
    public String getColumnName(int i)
    {
        return " ";
    }

    @Override
    public boolean isCellEditable(int i, int j)
    {
        return false;
    }

    @Override
    public int getRowCount()
    {
        return filteredIndices.size();
    }

    @Override
    public Object getValueAt(int i, int j)
    {
        return underLyings.get((Integer)filteredIndices.get(i));
    }
}
