/*
 * Holds the settings for a chart book, namely instrument id, book name, market, owning tool id and
 * a single-book tab flag, and creates BookTab instances from them. copy derives a new settings
 * object for the same tool, and addBook builds a configured tab and switches the single-book tab
 * flag on.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

public class ChartBookSettings {
	private String instrumentID;
	private String bookName;
	private String market;
	private String toolId;
	private boolean showTabForSingleBook;
	
	/**
	 * Clears the string fields before handing over to the superclass finalizer, which runs in the
	 * finally block even if clearing fails.
	 */
	protected void finalize() throws Throwable {
		try {
			instrumentID = null;
			bookName = null;
			market = null;
		} finally {
			super.finalize();
		}

	}

	public ChartBookSettings(String toolId) {
		this.toolId = toolId;
	}

	/**
	 * The new object keeps this object's tool id and single-book tab flag. The given instrument id
	 * becomes its book name and mkt becomes its market.
	 */
	public ChartBookSettings copy(String instID, String mkt, boolean setQuotes) {
		ChartBookSettings b = new ChartBookSettings(toolId);
		b.setShowTabForSingleBook(showTabForSingleBook);
		b.setBookName(instID);
		b.setMarket(mkt);
		return b;
	}

	public BookTab addBook(String toolId,
			int entryCount, boolean quotesVisible, byte scrollPolicy,
			boolean enableStatusToggleButtons) {
		BookTab tabBook = new BookTab(quotesVisible,
				scrollPolicy, enableStatusToggleButtons);
		// Creating any tab leaves the flag true, and addBook never sets it back to false.
		if (!showTabForSingleBook)
			showTabForSingleBook = true;
		tabBook.setToolId(toolId);
		tabBook.setEntryCount(entryCount);
		return tabBook;
	}
	public String getInstrumentID() {
		return instrumentID;
	}

	public void setInstrumentID(String instrumentID) {
		this.instrumentID = instrumentID;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}
	
	public void setShowTabForSingleBook(boolean showTabForSingleBook)
	{
		this.showTabForSingleBook = showTabForSingleBook;
	}

}
