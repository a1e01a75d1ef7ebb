/*
 * Runnable that tells every TableDataListener of the table that the row with the captured key
 * changed at row and col. Only when fireRowEvent is set does it then pass the same event to the
 * table's rowEventToJTable, after all listeners have run.
 */
package it.brilevik.gatemarket.gui.ui.table;

class RowEventNotifier implements Runnable {

    final Object rowKey;
    final int row;
    final int col;
    final boolean fireRowEvent;
    final GTable table;

    /**
     * Costruttore
     *
     */
    RowEventNotifier( GTable table, Object rowKey, int row, int col, boolean fireRowEvent ){

        this.table = table;
        this.rowKey = rowKey;
        this.row = row;
        this.col = col;
        this.fireRowEvent = fireRowEvent;

    }

    public void run(){

        for( int i = 0; i < table.gTableListeners.size(); i++ ){

            TableDataListener listener = (TableDataListener) table.gTableListeners.get( i );
            listener.rowChanged( rowKey, row, col );

        }

        if( fireRowEvent ){

        	table.rowEventToJTable( rowKey, row, col );
        }

    }

}
