/*
 * Runnable that reports a repaint of rows firstRow to lastRow in column col to every
 * TableDataListener of the table. It then repaints those rows on the table itself, so listeners
 * see the event before the repaint is requested.
 */
package it.brilevik.gatemarket.gui.ui.table;

class RepaintEventNotifier implements Runnable {

    final int firstRow;
    final int lastRow;
    final int col;
    final GTable table;

    /**
     * Costruttore
     *
     */
    RepaintEventNotifier( GTable table, int firstRow, int lastRow, int col ){

        this.table = table;
        this.firstRow = firstRow;
        this.lastRow = lastRow;
        this.col = col;

    }

    public void run(){

        for( int j = 0; j < table.gTableListeners.size(); j++ ){

            TableDataListener listener = (TableDataListener) table.gTableListeners.get( j );
            listener.repaintEvent( firstRow, lastRow, col );

        }

        table.repaintRows( firstRow, lastRow );

    }

}
