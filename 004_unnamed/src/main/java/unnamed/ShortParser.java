/*
 * Contract for turning character input into a ShortRecordList.
 */
package unnamed;

import java.io.Reader;

public interface ShortParser {
	public ShortRecordList parse(Reader reader); 
}
