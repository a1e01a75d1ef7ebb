package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One stored row of a keyed table seen as a map from column name to value: reads and writes go
 * straight to the row's array.
 */
class EditorValue extends AbstractMap {

    private final List columns;
    private final Map indexByColumn;
    private final Object[] row;

    EditorValue ( List columns, Map indexByColumn, Object[] row ) {
        this.columns = columns;
        this.indexByColumn = indexByColumn;
        this.row = row;
    }

    private int indexOf ( Object column ) {
        Integer i = (Integer) indexByColumn.get ( column );
        return i != null && i.intValue() < row.length ? i.intValue() : -1;
    }

    @Override
    public Object get ( Object column ) {
        int i = indexOf ( column );
        return i < 0 ? null : row[i];
    }

    @Override
    public boolean containsKey ( Object column ) {
        return indexOf ( column ) >= 0;
    }

    @Override
    public Object put ( Object column, Object value ) {
        int i = indexOf ( column );
        if ( i < 0 )
            throw new IllegalArgumentException ( "no column " + column );
        Object old = row[i];
        row[i] = value;
        return old;
    }

    @Override
    public Set entrySet () {
        return new AbstractSet () {
            @Override
            public Iterator iterator () {
                return new Iterator () {
                    int next = 0;

                    @Override
                    public boolean hasNext () {
                        return next < Math.min ( columns.size(), row.length );
                    }

                    @Override
                    public Object next () {
                        int i = next++;
                        return new SimpleEntry ( columns.get(i), row[i] );
                    }
                };
            }

            @Override
            public int size () {
                return Math.min ( columns.size(), row.length );
            }
        };
    }
}
