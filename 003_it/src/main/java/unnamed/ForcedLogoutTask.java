/*
 * Restores and raises the main window, keeps it on top, shows the given message as a warning, then
 * calls exit with the flags shown.
 */
package unnamed;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

class ForcedLogoutTask implements Runnable
{
  final String message;
  final MainWindow mainWindow;

  ForcedLogoutTask( MainWindow mainWindow, String message )
  {
    this.mainWindow = mainWindow;
    this.message = message;
  }

  @Override
  public void run()
  {
    mainWindow.setState( JFrame.NORMAL );
    mainWindow.setAlwaysOnTop( true );
    mainWindow.toFront();
    // The message dialog is modal and blocks until dismissed, so exit runs only afterwards.
    JOptionPane.showMessageDialog(
        mainWindow, message, "Forced log out", JOptionPane.WARNING_MESSAGE );
    mainWindow.exit( true, false, true );
  }
}
