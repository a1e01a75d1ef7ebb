/*
 * Checked exception for a trade file that cannot be loaded; TradeFileLoader.parseFile catches it
 * and shows its message in an error dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

public class FileLoadException
    extends Exception {

  public FileLoadException() {
    super();
  }

  public FileLoadException(Throwable cause) {
    super(cause);
  }

  public FileLoadException(String message) {
    super(message);
  }

  public FileLoadException(String message, Throwable cause) {
    super(message, cause);
  }

}
