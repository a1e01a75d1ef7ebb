/*
 * Wraps a raw List of records passed in by the caller; addRecord appends to that same list, so the
 * list must be non-null and modifiable.
 */
package unnamed;

import java.util.List;

public class TradeRecordList {

    private List records;

    public TradeRecordList(List records){
        this.records = records;
    }

    public List getRecords() {
        return records;
    }

    public void setRecords(List records) {
        this.records = records;
    }

    public void addRecord(TradeRecord record){
        this.records.add(record);
    }
}
