/*
 * Makes the main window's log manager frame visible each time the action fires, reusing that same
 * frame instance.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogFrameOpenListener implements ActionListener
{
  final MainWindow mainWindow;

  LogFrameOpenListener( MainWindow mainWindow )
  {
    this.mainWindow = mainWindow;
  }

  @Override
  public void actionPerformed( ActionEvent e )
  {
    mainWindow.logManagerFrame.setVisible( true );
  }
}
