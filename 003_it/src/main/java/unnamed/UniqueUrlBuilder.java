/*
 * Makes each request URL distinct by keeping protocol, host, port and path and appending the given
 * prefix, the current time in milliseconds and a shared counter.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

public class UniqueUrlBuilder {

	private static long counter = 0;
	private static Object counterLock = new Object();	

	public static URL build(URL oldUrl, String urlParamInitializers) throws MalformedURLException {
		long current;
		synchronized (counterLock) {
			// Incremented under a lock, so concurrent callers get different values.
			current = ++counter; // will never be 0 again
		}
		StringBuilder b = new StringBuilder(urlParamInitializers).append(System.currentTimeMillis()).append(current);
		return new URL(oldUrl.getProtocol(), oldUrl.getHost(), oldUrl.getPort(), oldUrl.getPath() + b.toString());
	}

}
