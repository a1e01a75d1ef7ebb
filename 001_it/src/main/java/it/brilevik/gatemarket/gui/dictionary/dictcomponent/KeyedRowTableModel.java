/*
 * Table model that returns each row as an EditorValue map built over the stored row array, with a
 * column-name-to-index map shared by all rows.
 */
package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class KeyedRowTableModel extends KeyedTableModel {

    Map cols;

    public KeyedRowTableModel ( String keyColumn ) {
        super ( keyColumn );
    }

    @Override
    public Map getRow ( Object rowKey ) {
        // Built once on the first getRow, so it maps only the columns present at that moment, e.g.
        // A to 0 and B to 1.
        if ( cols == null ) {
            cols = new HashMap();
            for ( int i=0; i<columns.size(); i++ )
                cols.put ( columns.get(i), Integer.valueOf(i) );
        }

        Object[] rowData = null;
        rowData = (Object[])keyToData.get ( rowKey );
        if ( rowData != null ) {
            Map record = populateMapDataFromArray ( rowData, null );
            // In debug mode callers get a read-only view of the row map.
            if ( debug )
                record = Collections.unmodifiableMap(record);
            return record;
        }
        return null;
    }

    @Override
    public Map populateMapDataFromArray ( Object[] source, Map target ) {
        // The passed target is ignored; a new EditorValue wraps the source array together with the
        // column list and index map.
        target = new EditorValue ( columns, cols, source );
        return target;
    }

}
