/*
 * Runnable that hands the filter array captured at construction to every TableDataListener of the
 * table through setFilters. If the table's listener list is null when run executes, nothing
 * happens.
 */
package it.brilevik.gatemarket.gui.ui.table;

class ColumnsChangedNotifier implements Runnable {

    final TableFilter[] columns;
    final GTable table;

    /**
     * Costruttore
     *
     */
    ColumnsChangedNotifier( GTable table, TableFilter[] columns ){

        this.table = table;
        this.columns = columns;

    }

    public void run(){

        if( table.gTableListeners == null ){

        	return;

        }

        for( int i = 0; i < table.gTableListeners.size(); i++ ){

            TableDataListener listener = (TableDataListener) table.gTableListeners.get( i );
            listener.setFilters( table, columns );

        }

    }

}
