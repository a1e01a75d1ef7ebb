/*
 * Checked application exception; each of its four constructors passes the optional message and
 * cause straight to Exception.
 */
package unnamed;

/**
 * <p>Title: AppException</p>
 *
 * <p>Description: application exception</p>
 */

public class AppException
    extends Exception {

  public AppException() {
    super();
  }

  public AppException(String msg) {
    super(msg);
  }

  public AppException(String msg, Throwable cause) {
    super(msg, cause);
  }

  public AppException(Throwable cause) {
    super(cause);
  }
}
