package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.LSE;

/**
 * Listener della maschera d'inserimento di un nuovo ordine.
 */
public interface OrderPanelListener {
	
	/**
	 * Imposta il mercato.
	 * @param market
	 */
	public void setMarket(final String market);

	/**
	 * Restituisce il codice dell'utente attualmente loggato
	 */
	public String getUserCode();
	
	/**
	    * Restituisce il mercato
	    */
	   public String getMarket();
	   

}
