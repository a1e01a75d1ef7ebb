package it.brilevik.gatemarket.gui.ui.table;

/**
 * Callbacks for changes to the options of a column description. Each receives the column key and
 * the value involved.
 */
public interface ColumnOptionListener {
	/**
	 * notifica tutti gli iscritti che un opzione nella descrizione di una colonna
	 * e' stata cambiata.
	 * 
	 * @param key la chiave della colonna
	 * @param value il valore associato
	 */
	public void onOptionSet(String key, Object value) ;
	
	/**
	 * notifica tutti gli iscritti che un opzione nella descrizione di una colonna
	 * e' stata aggiunta.
	 * 
	 * @param key la chiave della colonna
	 * @param value il valore associato
	 */
	public void onOptionChanged(String key, Object value) ;
	
	/**
	 * notifica tutti gli iscritti che un opzione nella descrizione di una colonna
	 * e' stata tolta.
	 * 
	 * @param key la chiave della colonna
	 * @param value il valore associato
	 */
	public void onOptionRemoved(String key, Object value) ;
	
	/**
	 * notifica tutti gli iscritti che la descrizione di una colonna
	 * e' stata resettata.
	 * 
	 * @param key la chiave della colonna
	 * @param value il valore associato
	 */
	public void onOptionCleared(String key, Object value) ;
}
