/*
 * Calls refreshDesk on the main window every time the window it listens to gains focus; losing
 * focus is ignored.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class FocusRefreshListener implements WindowFocusListener
{
  final MainWindow mainWindow;

  FocusRefreshListener( MainWindow mainWindow )
  {
    this.mainWindow = mainWindow;
  }

  @Override
  public void windowGainedFocus( WindowEvent e )
  {
    mainWindow.refreshDesk();
  }

  @Override
  public void windowLostFocus( WindowEvent e )
  {
  }
}
