/*
 * Calls clearSelection on the GTable given at construction each time its action fires, whatever
 * the event's command.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSelectionListener implements ActionListener {

    final GTable table;

    /**
     * Costruttore
     *
     */
    ClearSelectionListener( GTable table ){

        this.table = table;

    }

    public void actionPerformed( ActionEvent e ){

        table.clearSelection();

    }

}
