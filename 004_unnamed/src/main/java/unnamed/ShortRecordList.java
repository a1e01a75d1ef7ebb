package unnamed;

/**
 * Holds the list it was given; addRecord changes that same list.
 */
public class ShortRecordList {
	private java.util.List records;

	public ShortRecordList(java.util.List records) {
		this.records = records;
	}

	/**
	 * Gets the records value for this ShortRecordList.
	 * 
	 * @return records
	 */
	public java.util.List getRecords() {
		return records;
	}

	
	/**
	 * Sets the records value for this ShortRecordList.
	 * 
	 * @param records
	 */
	public void setRecords(java.util.List records) {
		this.records = records;
	}
	
	public void addRecord(ShortRecord ShortRecord) {
		records.add(ShortRecord);
	}
	

}
