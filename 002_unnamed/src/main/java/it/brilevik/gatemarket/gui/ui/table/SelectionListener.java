package it.brilevik.gatemarket.gui.ui.table;

/**
 * Listener per cambio selezione su tabella
 * 
 */
public interface SelectionListener {

	/**
	 * Riporta l'evento di cambio selezione
	 * @param table tabella
	 * @param row riga selezionata
	 * @param column colonna selezionata
	 */
    public void cellChanged(ConfigurableTable table, int row, int column);
    
}
