/*
 * Opens a Reader on a named source; shown implementations can return null.
 */
package unnamed;

import java.io.Reader;

public interface ReaderProvider {

	public Reader openReader(String source);
	
}
