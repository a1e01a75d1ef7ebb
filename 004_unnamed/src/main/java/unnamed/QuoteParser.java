/*
 * Contract for turning character input into a QuoteRecordList.
 */
package unnamed;

import java.io.Reader;

public interface QuoteParser {
	public QuoteRecordList parse(Reader reader); 
}
