/*
 * When the user asks to close the window, calls exit on the main window with the flags true, true,
 * false.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener5 extends WindowAdapter
{
  final MainWindow mainWindow;

  WindowCloseListener5( MainWindow mainWindow )
  {
    this.mainWindow = mainWindow;
  }

  @Override
  public void windowClosing( WindowEvent e )
  {
    mainWindow.exit( true, true, false );
  }
}
