package it.brilevik.gatemarket.gui.ui.table;

/**
 * Consente l'abilitazione\disabilitazione di funzioni per la tavola.
 *
 */
public interface GTableModelListener {


    /**
     * Each method answers, for the given event, whether that table feature is allowed.
     */
    boolean isEditable( GTableModelEvent event );

    boolean isSortable( GTableModelEvent event );

    boolean isFilterable( GTableModelEvent event );

    boolean isVisible( GTableModelEvent event );

    boolean isResizable( GTableModelEvent event );

    boolean isMovable( GTableModelEvent event );

}
