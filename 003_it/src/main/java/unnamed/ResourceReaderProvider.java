/*
 * Opens a named resource through ResourceLoader and wraps it in a buffered reader with the
 * platform default charset, or returns null when the loader gives no stream.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import it.brilevik.gatemarket.util.ResourceLoader;

public class ResourceReaderProvider implements ReaderProvider {

	
	public ResourceReaderProvider() {
		super();
	}

	@Override
	public Reader openReader(String source) {
		InputStream is = ResourceLoader.getResourceAsStream(source);
		return (is != null ? new BufferedReader(new InputStreamReader(is)) : null);
	}

}
