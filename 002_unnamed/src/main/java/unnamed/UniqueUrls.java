/*
 * Builds a URL from the protocol, host, port and path of another URL, with the token, the current
 * milliseconds and a global counter appended to the path. The counter is raised under a lock,
 * which keeps calls made in the same millisecond distinct. For example, path "/p", token "?r=",
 * time 1000 and count 3 give "/p?r=10003".
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

public class UniqueUrls {

  private static long uniqueCounter = 0;

  private static Object counterLock = new Object();

  public static URL uniqueUrl(URL url, String token)
      throws MalformedURLException {
    long count;
    synchronized (counterLock) {
      count = ++uniqueCounter;
    }
    StringBuffer s =
        new StringBuffer(token).append(System.currentTimeMillis()).append(
        count);
    // Any query or fragment of the original URL is dropped, since only its path is copied.
    return new URL(url.getProtocol(), url.getHost(), url.getPort(), url
        .getPath()
        + s.toString());
  }
}
