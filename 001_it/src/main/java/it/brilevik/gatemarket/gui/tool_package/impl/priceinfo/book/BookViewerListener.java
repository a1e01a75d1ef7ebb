package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import unnamed.DataRefreshListener;

/**
 * Interfaccia che deleghera` il tool per la gestione del book da parte di componenti esterne.
 * 
 */
public interface BookViewerListener extends DataRefreshListener {
	
	/**
	 * Modifica la visibilita` del book.
	 */
	public void setBookVisible(final boolean visible, final String book);
	
	/**
	 * Mostra il book.
	 */
	public void showBook(final String size, final boolean visible, final boolean fromServer);

	/** The answer to the inquiry of the instrument's book classes. */
	public void onBookClassesResult(boolean success, String result);
}
