package it.brilevik.gatemarket.gui.ui.table;

/**
 * Riceve gli eventi del modello della tavola prima che GTable li rimappi.
 *
 */
public interface GTableModelListener {


    /**
     * Each method receives one kind of model event. Returning true asks the table to repaint
     * itself whole instead of forwarding the remapped event.
     */
    boolean structureChanged( GTableModelEvent event );

    boolean rowsInserted( GTableModelEvent event );

    boolean rowsDeleted( GTableModelEvent event );

    boolean dataChanged( GTableModelEvent event );

    boolean rowsUpdated( GTableModelEvent event );

    boolean cellUpdated( GTableModelEvent event );

}
