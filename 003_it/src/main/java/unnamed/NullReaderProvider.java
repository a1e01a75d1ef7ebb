/*
 * Supplies a ReaderProvider whose openReader returns null for every source.
 */
package unnamed;

import java.io.Reader;

public class NullReaderProvider implements ReaderProvider {


	public NullReaderProvider() {
		super();
	}

	@Override
	public Reader openReader(String source) {
		return null;
	}

}
