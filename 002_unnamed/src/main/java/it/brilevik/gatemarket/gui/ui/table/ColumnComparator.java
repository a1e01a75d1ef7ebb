package it.brilevik.gatemarket.gui.ui.table;

import java.util.Comparator;

/**
 * <p>Title: Class ColumnComparator</p>
 * <p>Description: Column model for keyed table model containing a comparator
 * capable of comparing two concreete objects projected to this column 
 * and also sorting direction field</p>
 */

public class ColumnComparator implements Comparator
{
    public static final int LESS = -1;

    public static final int EQUAL = 0;

    public static final int GREATER = 1;

    public Comparator comparator;

    /**
     * A sortOrder that was never set is 0, which is treated as ascending.
     */
    public static final byte
    SORT_ASCENDING = 1,
    SORT_DESCENDING = 2;

    private KeyedTableModel tableModel;
    private String columnName;

    private byte sortOrder;
    /** Indicates whether this column can be sorted */
    protected boolean sortable = true;

    public ColumnComparator( KeyedTableModel tableModel, Comparator comparator )
    {
        this.tableModel = tableModel;
        this.comparator = comparator;
    }

    /**
     * Sets a column that the comparator operates with.
     *
     * @param columnName represents a column.
     */
    public void setColumnName( String columnName )
    {
        this.columnName = columnName;
    }

    /**
     * Returns a column that the comparator operates with.
     *
     * @return String string identifying the concrete column.
     */
    public String getColumnName()
    {
        return columnName;
    }

    public byte getSortOrder()
    {
        return sortOrder;
    }

    public void setSortOrder( byte sortOrder )
    {
        this.sortOrder = sortOrder;
    }

    public KeyedTableModel getTableModel()
    {
        return tableModel;
    }

    @Override
    public int compare( Object o1, Object o2 )
    {
        int i = compareNullSafe( o1, o2 );
        // Descending order flips the sign of the result. Values that are not sortable keep their
        // natural order.
        if ( this.sortOrder == SORT_DESCENDING && isSortable() )
        {
            // Any negative result becomes GREATER and any positive one LESS, so comparators
            // returning magnitudes beyond ±1 still work.
            if ( i <= LESS )
            {
                i = GREATER;
            } else
            {
                if ( i >= GREATER )
                {
                    i = LESS;
                }
            }
        }
        return i;
    }
    /**
     * 
     * Compares two objects taking into account possible <code>null</code>
     * values: <b>null</b> is less than any non-null value, and two
     * <b>null</b> values are equal. Non-null values are compared with
     * the column's comparator.
     *
     * @param o1    Object
     * @param o2 Object
     * @return      negative, zero or positive value as the first object is less than,
     *              equal to or greater than the second one
     *
     * @see #compare(Object, Object)
     */
    private int compareNullSafe( Object o1, Object o2 )
    {
        if ( o1 == null && o2 == null )
        {
            return EQUAL;
        } else
        {
            if ( o1 == null && o2 != null )
            {
                // A null always sorts before a non-null value when ascending.
                return LESS;
            } else
            {
                if ( o1 != null && o2 == null )
                {
                    return GREATER;
                } else
                {
                    return compareValues(o1,o2);
                }
            }
        }
    }

    protected int compareValues(Object obj1, Object obj2) {
        return comparator.compare(obj1, obj2);
    }

    /**
     * Determines whether this column can be sorted.
     *
     * @return a <code>boolean</code> value specifying whether this column
     *         is sortable.
     * @see ColumnComparator
     */
    protected boolean isSortable() {
      return sortable;
    }

    /**
     * After destroy, comparing two non-null values fails because the comparator is null.
     */
    public void destroy()
    {
        this.comparator = null;
        this.tableModel = null;

    }
}
