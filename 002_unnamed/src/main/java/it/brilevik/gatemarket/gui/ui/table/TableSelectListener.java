package it.brilevik.gatemarket.gui.ui.table;

/**
 * Listener per gestione ricerca
 * 
 */
public interface TableSelectListener {

    /**
     * Esegue una ricerca
     * @param value valore da ricercare
     * @param matchCase controllare case
     * @param isExact true se bisogna matchare esattamente la stringa
     */
    public void search(Object value, boolean matchCase, boolean isExact);

    /**
     * Annullare operazione di ricerca
     */
    public void cancel();
}
