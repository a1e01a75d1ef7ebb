package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

public class UniqueUrls {

  private static long uniqueCounter = 0;

  private static Object counterLock = new Object();

  public static URL uniqueUrl(URL url, String token)
      throws MalformedURLException {
    synchronized (counterLock) {
      uniqueCounter++;
    }
    StringBuffer s =
        new StringBuffer(token).append(System.currentTimeMillis()).append(
        uniqueCounter);
    return new URL(url.getProtocol(), url.getHost(), url.getPort(), url
        .getPath()
        + s.toString());
  }
}
