package it.brilevik.gatemarket.gui.ui.table;

/**
 * Listener per la dialog tabbed
 * 
 */
public interface TabbedDialogListener {

    /**
     * Azione find
     */
    public void find();

    /**
     * Azione annulla
     */
    public void cancel();

    /**
     * Azione clear
     */
    public void clear();

    /**
     * Azione findAll
     */
    public void findAll();

}
