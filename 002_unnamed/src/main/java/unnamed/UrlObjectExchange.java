/*
 * Runs one request-response round over a URLConnection: the argument is written as a
 * Java-serialized object to the request body, and one serialized object is read back as the
 * result. IOException and ClassNotFoundException are wrapped in ConnectionException2.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class UrlObjectExchange extends RequestHandler {

  private String url;

  public UrlObjectExchange(ConnectionContext context) {
    super(context);
    // The context must be a UrlConnectionContext; the URL string is kept and parsed again on every
    // invoke.
    url = ((UrlConnectionContext) context).getUrl();
  }

  @Override
  public Object invoke(Object object) throws ConnectionException2 {
    URLConnection connection;
    Object result = null;
    try {
      connection = HttpConnections.openConnection(new URL(url));
      // The output is closed before getInputStream is called, so the whole request body is
      // complete before the response is read.
      try (OutputStream os = connection.getOutputStream();
          ObjectOutputStream out = new ObjectOutputStream(os)) {
        out.writeObject(object);
        out.close();
      }

      try (InputStream is = connection.getInputStream();
          ObjectInputStream in = new ObjectInputStream(is)) {
        result = in.readObject();
        in.close();
      }
    } catch (IOException e) {
      // A malformed URL string also ends up here, because MalformedURLException is an IOException.
      throw new ConnectionException2(e);
    } catch (ClassNotFoundException e) {
      throw new ConnectionException2(e);
    }
    return result;
  }
}
