/*
 * Supplies a ReaderProvider whose openReader returns null for every source.
 */
package unnamed;

import java.io.Reader;

public class EmptyReaderProvider implements ReaderProvider {

	

	public EmptyReaderProvider() {
		super();
	}

	@Override
	public Reader openReader(String source) {
		return null;
	}

}
