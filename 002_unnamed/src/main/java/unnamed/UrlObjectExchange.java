package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;

public class UrlObjectExchange extends RequestHandler {

  private String url;

  public UrlObjectExchange(ConnectionContext context) {
    super(context);
    url = ((UrlConnectionContext) context).getUrl();
  }

  @Override
  public Object invoke(Object object) throws ConnectionException2 {
    URLConnection connection;
    Object result = null;
    try {
      connection = HttpConnections.openConnection(new URL(url));
      try (ObjectOutputStream out =
          new ObjectOutputStream(connection.getOutputStream())) {
        out.writeObject(object);
        out.close();
      }

      try (ObjectInputStream in =
          new ObjectInputStream(connection.getInputStream())) {
        result = in.readObject();
        in.close();
      }
    } catch (IOException e) {
      throw new ConnectionException2(e);
    } catch (ClassNotFoundException e) {
      throw new ConnectionException2(e);
    }
    return result;
  }
}
