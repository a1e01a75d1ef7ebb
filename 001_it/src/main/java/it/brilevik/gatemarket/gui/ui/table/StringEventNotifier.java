/*
 * Runnable that passes the captured event string to columnChanged of every TableDataListener of
 * the table, in list order.
 */
package it.brilevik.gatemarket.gui.ui.table;

class StringEventNotifier implements Runnable {

    final String event;
    final GTable table;

    /**
     * Costruttore
     *
     */
    StringEventNotifier( GTable table, String event ){

        this.table = table;
        this.event = event;

    }

    public void run(){

        for( int i = 0; i < table.gTableListeners.size(); i++ ) {

            TableDataListener listener = (TableDataListener) table.gTableListeners.get( i );
            listener.columnChanged( event );

        }

    }

}
