/*
 * Wraps a caller-supplied raw List; addRecord appends to that same list, so a null list makes
 * addRecord throw.
 */
package unnamed;

import java.util.List;

public class RecordList {
	private List records;

	public RecordList(List records) {
		super();
		this.records = records;
	}

	public List getRecords() {
		return records;
	}

	public void setRecords(List records) {
		this.records = records;
	}

	public void addRecord(PriceRecord record) {
		records.add(record);
	}
}
