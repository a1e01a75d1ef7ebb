package unnamed;

/**
 * Holds the list it was given; addRecord changes that same list.
 */
public class QuoteRecordList {
	private java.util.List records;

	public QuoteRecordList(java.util.List records) {
		this.records = records;
	}

	/**
	 * Gets the records value for this QuoteRecordList.
	 * 
	 * @return records
	 */
	public java.util.List getRecords() {
		return records;
	}

	
	/**
	 * Sets the records value for this QuoteRecordList.
	 * 
	 * @param records
	 */
	public void setRecords(java.util.List records) {
		this.records = records;
	}
	
	public void addRecord(QuoteRecord quoteRecord) {
		records.add(quoteRecord);
	}
	

}
