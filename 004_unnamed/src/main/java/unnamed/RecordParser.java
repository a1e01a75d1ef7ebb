/*
 * Reads records from character input into a RecordList; TextRecordParser is one implementation.
 */
package unnamed;

import java.io.Reader;

public interface RecordParser {
	public RecordList parse(Reader text);
}
